/*
 * News entry holding a title, summary, up to three image references, publish time and link, all as
 * strings. hasMultiImages decides whether the entry counts as having several images.
 */
package com.calrito.a8.entity;

/**
 * 欧洲杯资讯条目
 */
public class EuroNewsItem {
    private String title;//标题
    private String contents;//摘要
    private String image;//图片
    private String image2;//图片2
    private String image3;//图片3
    private String pubdate;//发布时间
    private String url;//链接

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 有第二、第三张图片时按多图显示
     */
    public boolean hasMultiImages() {
        // Both image2 and image3 must be non-null and non-empty, and the first image is never
        // checked; e.g. image2 set with image3 "" gives false.
        return image2 != null && image2.length() > 0 && image3 != null && image3.length() > 0;
    }

}
