/*
 * Represents one match inside a scheme, grouping the match number, weekday, teams, half and full
 * scores, handicap, total and state as strings, plus two string arrays for results and chosen
 * options; all values pass through plain accessors untouched.
 */
package com.calrito.a8.entity;

/**
 * 方案中的一场竞彩比赛
 */
public class Matchorder {
    private String id;//场次编号
    private String week;//星期
    private String home;//主队
    private String visit;//客队
    private String half;//半场比分
    private String score;//全场比分
    /**
     * point and sum are text; a handicap such as "-1" must be parsed before it can be applied to a
     * score.
     */
    private String point;//让球
    private String sum;//总分
    private String state;//状态
    /**
     * Both arrays are stored and handed back by reference, so changing an element of a getter's
     * result changes this object; no rule ties the length of caiguo to that of matchSelect.
     */
    private String[] caiguo;//彩果
    private String[] matchSelect;//投注选项

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public String getHalf() {
        return half;
    }

    public void setHalf(String half) {
        this.half = half;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String[] getCaiguo() {
        return caiguo;
    }

    public void setCaiguo(String[] caiguo) {
        this.caiguo = caiguo;
    }

    public String[] getMatchSelect() {
        return matchSelect;
    }

    public void setMatchSelect(String[] matchSelect) {
        this.matchSelect = matchSelect;
    }
}
