/*
 * Holds the current period number and its sale cutoff for one game, both as strings.
 */
package com.calrito.a8.entity;

/**
 * 彩种当前期信息
 */
public class PhoneTermInfo {
    private String termNo;//期号
    /**
     * The cutoff is text, not a long, so comparing it with the clock needs parsing first.
     */
    private String stopSaleTime;//截止销售时间

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getStopSaleTime() {
        return stopSaleTime;
    }

    public void setStopSaleTime(String stopSaleTime) {
        this.stopSaleTime = stopSaleTime;
    }
}
