/*
 * Describes one bet record with seven string properties and a long timestamp, each behind plain
 * accessors.
 */
package com.calrito.a8.entity;

/**
 * 投注记录
 */
public class PhoneRecord {
    private String planNo;//方案编号
    private String type;//彩种
    private String termNo;//期号
    private String money;//投注金额
    private String winMoney;//中奖金额
    private String result;//结果
    /**
     * status and result are separate strings, and neither is derived from the other.
     */
    private String status;//状态
    /**
     * time is a primitive long in milliseconds, so it reads 0 when never set, and 0 is a valid
     * instant rather than a marker of absence; dividing by 1000 gives seconds, so 90000 becomes
     * 90.
     */
    private long time;//时间（毫秒）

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

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
