/*
 * Mutable bean for one withdrawal record: cash id, amount, time, result and memo, each a String
 * that is null until set. Getters and setters pass values straight through with no parsing or
 * checks.
 */
package com.calrito.a8.entity;

/**
 * 提款记录
 */
public class ReflectItemInfo {
    private String cashid;//提款编号
    /**
     * Kept as text, so arithmetic on it needs a parse first.
     */
    private String money;//金额
    private String time;//时间
    private String result;//结果
    private String memo;//备注

    public String getCashid() {
        return cashid;
    }

    public void setCashid(String cashid) {
        this.cashid = cashid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
