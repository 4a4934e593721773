/*
 * Holds the reply of the quick-pay confirm step. PublicService.confirmPay fills it with fastjson,
 * which binds JSON keys to these setters by property name, so any key missing from the reply
 * leaves its field null.
 */
package com.calrito.a8.entity;

/**
 * 盛付通快捷支付确认结果
 */
public class SdoConfirm {
    private String status;//状态码，成功为SUCCESS
    private String message;//提示信息
    private String agreementNo;//签约号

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

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }
}
