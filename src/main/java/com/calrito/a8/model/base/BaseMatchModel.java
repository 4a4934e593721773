/*
 * Holds the listing data for one match: number, name, time, session, teams, sale cutoff, display
 * color, whether it is on sale and the most passes allowed. Every field is set once by the
 * constructor. There are no setters, so only subclasses, through the protected fields, can change
 * values afterwards.
 */
package com.calrito.a8.model.base;

/**
 * @Description: 基类比赛
 * 
 */
public class BaseMatchModel {
    /**
     * All text fields are stored exactly as passed, with no parsing, trimming or null check.
     */
    protected String matchNum;//比赛编号
    protected String matchName;//比赛名称
    protected String matchTime;//比赛时间
    protected String session;//比赛场次
    protected String homeTeam;//主队
    protected String awayTeam;//客队
    protected String stopSaleTime;//封盘时间
    protected String color;//颜色
    protected boolean saleStatus;//开售情况
    /**
     * Stored without a range check, so zero or negative values pass through unchanged.
     */
    protected int oddSelectNumber;//最多可购买几关

    public String getMatchNum() {
        return matchNum;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getSession() {
        return session;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getStopSaleTime() {
        return stopSaleTime;
    }

    public String getColor() {
        return color;
    }

    public boolean isSaleStatus() {
        return saleStatus;
    }

    public int getOddSelectNumber() {
        return oddSelectNumber;
    }

    /**
     * Eight String parameters come before the boolean and int, so swapping two of them, such as
     * homeTeam and awayTeam, still compiles and silently stores the wrong values.
     */
    public BaseMatchModel(String matchNum, String matchName, String matchTime,
                          String session, String homeTeam, String awayTeam,
                          String stopSaleTime, String color, boolean saleStatus,
                          int oddSelectNumber) {
        this.matchNum = matchNum;
        this.matchName = matchName;
        this.matchTime = matchTime;
        this.session = session;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.stopSaleTime = stopSaleTime;
        this.color = color;
        this.saleStatus = saleStatus;
        this.oddSelectNumber = oddSelectNumber;
    }
}
