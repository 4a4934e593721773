/*
 * Holds one news or notice entry as seven strings with plain accessors; title and shorttitle are
 * kept separately, and neither is derived from the other or from contents.
 */
package com.calrito.a8.entity;

/**
 * 资讯/公告条目
 */
public class NewsItemInfo {
    private String title;//标题
    private String shorttitle;//短标题
    private String contents;//摘要
    private String image;//图片
    /**
     * pubdate keeps whatever text was given; sorting by it depends on the string's format, since
     * nothing here parses it.
     */
    private String pubdate;//发布时间
    private String url;//链接
    /**
     * istop is text, not a boolean, so callers must compare its content; it is null until set.
     */
    private String istop;//是否置顶

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShorttitle() {
        return shorttitle;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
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

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }
}
