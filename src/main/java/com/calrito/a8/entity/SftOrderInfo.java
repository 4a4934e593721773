/*
 * Holds the reply of the quick-pay order call. PublicService.createOrder parses it with fastjson,
 * binding JSON keys to setters by name. Status and amount are raw strings, and any key missing
 * from the reply leaves its field null.
 */
package com.calrito.a8.entity;

/**
 * 盛付通快捷支付下单结果
 */
public class SftOrderInfo {
    private String status;//状态码
    private String message;//提示信息
    private String money;//金额
    private String sessionToken;//会话令牌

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
