/*
 * Holds only the address string of one discovery-page activity.
 */
package com.calrito.a8.entity;

/**
 * 发现页活动
 */
public class FxHdInfo {
    private String url;//活动地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
