/*
 * Holds one chase-number record as plain strings: id, lottery type, start time, total amount,
 * winning amount and state. Every field stays null until its setter runs. Getters return values
 * unchanged, and nothing here parses or checks them.
 */
package com.calrito.a8.entity;

/**
 * 追号记录
 */
public class Records {
    private String id;//追号编号
    private String lottype;//彩种
    private String cadddate;//发起时间
    /**
     * Amounts are kept as text, so any sum or comparison must parse them first; a null here means
     * the value was never set.
     */
    private String totalmoney;//总金额
    private String getmoney;//中奖金额
    private String state;//状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLottype() {
        return lottype;
    }

    public void setLottype(String lottype) {
        this.lottype = lottype;
    }

    public String getCadddate() {
        return cadddate;
    }

    public void setCadddate(String cadddate) {
        this.cadddate = cadddate;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getGetmoney() {
        return getmoney;
    }

    public void setGetmoney(String getmoney) {
        this.getmoney = getmoney;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
