/*
 * Holds a generic reply of status and message strings; both stay null until set and are not
 * checked.
 */
package com.calrito.a8.entity;

/**
 * 通用返回结果（状态码和提示信息）
 */
public class PhonePublic {
    private String status;//状态码
    private String message;//提示信息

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
}
