/*
 * Describes one scheme in the group-buying hall as string properties plus an int progress, each
 * with plain accessors.
 */
package com.calrito.a8.entity;

/**
 * 合买大厅方案
 */
public class PhoneHemai {
    private String author;//发起人
    private String baodijindu;//保底进度
    private String gold;//金星
    private String silver;//银星
    private String hemaino;//合买编号
    /**
     * jindu is a primitive int, so it reads 0 when never set and cannot be null, while baodijindu
     * beside it is a String that can be null; code reading both must handle those cases
     * differently.
     */
    private int jindu;//进度
    private String left;//剩余份数
    /**
     * order is stored as text, so sorting by it as strings puts "10" before "9"; parse it to sort
     * numerically.
     */
    private String order;//排序
    /**
     * total and left are strings, and nothing here computes one from the other.
     */
    private String total;//方案总金额
    private String type;//彩种

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBaodijindu() {
        return baodijindu;
    }

    public void setBaodijindu(String baodijindu) {
        this.baodijindu = baodijindu;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getHemaino() {
        return hemaino;
    }

    public void setHemaino(String hemaino) {
        this.hemaino = hemaino;
    }

    public int getJindu() {
        return jindu;
    }

    public void setJindu(int jindu) {
        this.jindu = jindu;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
