/*
 * Result of looking up a user's binding during password recovery: status and message strings, the
 * user name, a phone-bound flag and the bound phone number.
 */
package com.calrito.a8.entity;

/**
 * 找回密码时的用户绑定信息
 */
public class GetUserBindInfo {
    private String status;//状态码
    private String message;//提示信息
    private String cnickid;//用户名
    /**
     * Kept as a raw int; this class does not define which value means bound.
     */
    private int imobbind;//是否绑定手机
    private String phone;//绑定的手机号

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCnickid() {
        return cnickid;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public int getImobbind() {
        return imobbind;
    }

    public void setImobbind(int imobbind) {
        this.imobbind = imobbind;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
