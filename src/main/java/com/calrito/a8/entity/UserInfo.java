/*
 * Holds a user's real-name data. PublicService.getUserInfo parses its reply into this bean through
 * fastjson, matching JSON keys to setter names. All fields are strings, and a field is null when
 * its key is missing.
 */
package com.calrito.a8.entity;

/**
 * 用户实名信息
 */
public class UserInfo {
    private String realname;//真实姓名
    private String idno;//身份证号
    private String phone;//手机号
    private String rtime;//注册时间

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }
}
