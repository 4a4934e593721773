/*
 * Carries the result of placing a top-up order as six strings with plain accessors.
 */
package com.calrito.a8.entity;

/**
 * 充值下单结果
 */
public class PhoneCharge {
    /**
     * status and message repeat PhonePublic's pair, but this class does not extend it, so code
     * that accepts PhonePublic cannot take a PhoneCharge.
     */
    private String status;//状态码
    private String message;//提示信息
    private String dealid;//交易号
    private String ordernumber;//订单号
    /**
     * money, like every field here, is text; nothing relates it to dealid, ordernumber or tn.
     */
    private String money;//金额
    private String tn;//银联交易流水号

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

    public String getDealid() {
        return dealid;
    }

    public void setDealid(String dealid) {
        this.dealid = dealid;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
