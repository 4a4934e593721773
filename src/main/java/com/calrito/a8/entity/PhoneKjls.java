/*
 * Describes one historical draw as six strings with plain accessors.
 */
package com.calrito.a8.entity;

/**
 * 开奖历史
 */
public class PhoneKjls {
    /**
     * term and time differ in name from PhoneKaiJiang's termNo and date, though the two classes
     * share result, type, prizepool and sale.
     */
    private String term;//期号
    private String time;//开奖时间
    /**
     * result keeps the drawn numbers as one string; nothing here splits it into separate numbers.
     */
    private String result;//开奖号码
    private String type;//彩种编号
    private String prizepool;//奖池
    private String sale;//销量

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrizepool() {
        return prizepool;
    }

    public void setPrizepool(String prizepool) {
        this.prizepool = prizepool;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }
}
