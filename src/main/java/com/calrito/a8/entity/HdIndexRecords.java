/*
 * Holds one promotional entry as three independent string properties (name, link and image
 * address), each read and written through a plain getter and setter with no validation; unset
 * values stay null.
 */
package com.calrito.a8.entity;

/**
 * 广告/活动条目
 */
public class HdIndexRecords {
    private String name;//名称
    private String url;//链接
    private String image;//图片地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
