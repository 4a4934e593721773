/*
 * Describes one row of the full order history as seven strings with plain accessors, holding the
 * scheme number, game, purchase mode, stake, winnings, outcome and time without parsing any of
 * them.
 */
package com.calrito.a8.entity;

/**
 * 全部订单记录
 */
public class LotteryAllOrderInfo {
    private String projid;//方案编号
    private String type;//彩种
    private String buyType;//购买方式
    /**
     * money and prize are text, so totals need parsing: "2" plus "4" as strings concatenates to
     * "24" rather than summing to 6.
     */
    private String money;//金额
    private String prize;//奖金
    private String result;//结果
    /**
     * time is a string here, unlike the long milliseconds kept in PhoneRecord.
     */
    private String time;//时间

    public String getProjid() {
        return projid;
    }

    public void setProjid(String projid) {
        this.projid = projid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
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
