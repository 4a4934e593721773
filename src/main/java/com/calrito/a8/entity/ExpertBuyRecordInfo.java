/*
 * Holds one purchase record as a plain mutable object: every field starts null, or 0 for row, and
 * changes only through its setter, which stores the argument as given with no check.
 */
package com.calrito.a8.entity;

/**
 * 购买用户信息
 */
public class ExpertBuyRecordInfo {
    private String nickid;
    private String name;
    private String money;
    private String award;
    private String buydate;
    private String win;
    private String ambid;
    private String amid;
    /**
     * row is the only numeric field; it defaults to 0, so an unset row cannot be told apart from
     * an explicit 0.
     */
    private int row;
    private String caijin;

    /**
     * toString is overridden but equals and hashCode are not, so two records with identical fields
     * are still distinct keys in a HashMap or HashSet.
     */
    @Override
    public String toString() {
        // Each String field is printed inside single quotes and row is printed bare, so a fresh
        // record shows nickid='null' and row=0.
        return "ExpertBuyRecordInfo{" +
                "nickid='" + nickid + '\'' +
                ", name='" + name + '\'' +
                ", money='" + money + '\'' +
                ", award='" + award + '\'' +
                ", buydate='" + buydate + '\'' +
                ", win='" + win + '\'' +
                ", ambid='" + ambid + '\'' +
                ", amid='" + amid + '\'' +
                ", row=" + row +
                ", caijin='" + caijin + '\'' +
                '}';
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getBuydate() {
        return buydate;
    }

    public void setBuydate(String buydate) {
        this.buydate = buydate;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getAmbid() {
        return ambid;
    }

    public void setAmbid(String ambid) {
        this.ambid = ambid;
    }

    public String getAmid() {
        return amid;
    }

    public void setAmid(String amid) {
        this.amid = amid;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getCaijin() {
        return caijin;
    }

    public void setCaijin(String caijin) {
        this.caijin = caijin;
    }
}
