/*
 * Holds a version-check result: the latest version, the download address of the package, a
 * force-update flag and the change notes, all as strings.
 */
package com.calrito.a8.entity;

/**
 * 版本检查结果
 */
public class CheckVersion {
    private String phoneVersion;//最新版本号
    private String apkhttp;//安装包地址
    private String forceUpdate;//是否强制更新，1为强制
    private String content;//更新内容

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getApkhttp() {
        return apkhttp;
    }

    public void setApkhttp(String apkhttp) {
        this.apkhttp = apkhttp;
    }

    /**
     * Returned as a raw string, so callers compare it with "1" instead of reading a boolean.
     */
    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
