/*
 * Describes one bet record for the user's own lottery list as six strings with plain accessors and
 * no parsing.
 */
package com.calrito.a8.entity;

/**
 * 投注记录（我的彩票）
 */
public class MyPhoneRecord {
    private String planNo;//方案编号
    private String type;//彩种
    /**
     * money and winMoney are text; comparing them as strings misorders amounts, since
     * "100".compareTo("20") is negative.
     */
    private String money;//投注金额
    private String winMoney;//中奖金额
    private String result;//结果
    /**
     * time is a string here, whereas PhoneRecord keeps a long in milliseconds, so the two records
     * are not interchangeable even though most field names match.
     */
    private String time;//时间

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWinMoney() {
        return winMoney;
    }

    public void setWinMoney(String winMoney) {
        this.winMoney = winMoney;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
