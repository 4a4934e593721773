/*
 * One discovery-page entry, all four fields set by the constructor. The int id is what
 * DiscoveryAdapter returns from getItemId, the drawable resource supplies the icon, and the title
 * is shown as is. The comment is optional and may contain HTML.
 */
package com.calrito.a8.entity;

/**
 * 发现页条目
 */
public class DiscoveryItemInfo {
    private int id;//条目编号
    private int imageRes;//图标资源
    private String title;//标题
    /**
     * May be null, in which case DiscoveryAdapter shows empty text.
     */
    private String comment;//说明

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public DiscoveryItemInfo(int id, int imageRes, String title, String comment) {
        this.id = id;
        this.imageRes = imageRes;
        this.title = title;
        this.comment = comment;
    }

}
