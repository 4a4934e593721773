/*
 * Holds the reply of the quick-pay precheck. PublicService.preCheck parses its JSON into this bean
 * through the setters, matching keys by property name. Fields absent from the reply stay null, and
 * the card number and bank code stay as raw text.
 */
package com.calrito.a8.entity;

/**
 * 盛付通快捷支付预校验结果
 */
public class SdoPrecheck {
    private String sessionToken;//会话令牌
    private String payType;//支付方式（银行编号）
    private String bankNumber;//银行卡号
    private String message;//提示信息

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
