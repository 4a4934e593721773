/*
 * Carries the latest draw of one game as eight strings with plain accessors; name and type
 * identify the game, and termNo and date identify the draw.
 */
package com.calrito.a8.entity;

/**
 * 各彩种最新开奖信息
 */
public class PhoneKaiJiang {
    private String name;//彩种名称
    private String type;//彩种编号
    /**
     * The draw number is termNo here but term in PhoneKjls, and the date is date here but time
     * there, so mapping between the two needs explicit field copying.
     */
    private String termNo;//期号
    private String date;//开奖日期
    private String result;//开奖号码
    /**
     * prizepool and sale are amounts held as text, so any arithmetic needs parsing first.
     */
    private String prizepool;//奖池
    private String sale;//销量
    /**
     * ver is held as text; comparing versions as strings misorders them, since "10" sorts before
     * "9".
     */
    private String ver;//版本

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
