/*
 * Plain bean describing one recommended app: name, description, icon and download address. All
 * four are strings that stay null until set. Getters and setters pass values through unchanged,
 * with no check on the address.
 */
package com.calrito.a8.entity;

/**
 * 推荐应用
 */
public class YingYongItemInfo {
    private String name;//名称
    private String desc;//描述
    private String image;//图标
    private String apkhttp;//下载地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getApkhttp() {
        return apkhttp;
    }

    public void setApkhttp(String apkhttp) {
        this.apkhttp = apkhttp;
    }
}
