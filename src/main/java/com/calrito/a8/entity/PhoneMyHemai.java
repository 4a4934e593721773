/*
 * Describes one of the user's group-buy entries as six strings with plain accessors.
 */
package com.calrito.a8.entity;

/**
 * 我的合买记录
 */
public class PhoneMyHemai {
    /**
     * hemaihao holds the same kind of number that PhoneHemai calls hemaino, but the two types do
     * not share a field name.
     */
    private String hemaihao;//合买编号
    /**
     * mymoney and myprize are text, so a net figure requires parsing both; for example, "5" and
     * "12" parse to a gain of 7.
     */
    private String mymoney;//认购金额
    private String myprize;//我的奖金
    private String result;//结果
    private String time;//时间
    private String type;//彩种

    public String getHemaihao() {
        return hemaihao;
    }

    public void setHemaihao(String hemaihao) {
        this.hemaihao = hemaihao;
    }

    public String getMymoney() {
        return mymoney;
    }

    public void setMymoney(String mymoney) {
        this.mymoney = mymoney;
    }

    public String getMyprize() {
        return myprize;
    }

    public void setMyprize(String myprize) {
        this.myprize = myprize;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
