/*
 * Holds one prize tier of a draw as three strings.
 */
package com.calrito.a8.entity;

/**
 * 开奖详情中的奖级
 */
public class PrizeLevel {
    private String name;//奖级名称
    private String betnum;//中奖注数
    private String prize;//单注奖金

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBetnum() {
        return betnum;
    }

    public void setBetnum(String betnum) {
        this.betnum = betnum;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    /**
     * Declared explicitly because adding the three-argument constructor removes Java's implicit
     * no-argument one.
     */
    public PrizeLevel() {
    }

    /**
     * Arguments go in the order name, betnum, prize; all are Strings, so swapping two still
     * compiles and silently stores them in the wrong fields.
     */
    public PrizeLevel(String name, String betnum, String prize) {
        this.name = name;
        this.betnum = betnum;
        this.prize = prize;
    }

}
