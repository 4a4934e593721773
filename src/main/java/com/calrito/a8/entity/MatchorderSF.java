/*
 * Represents one pool-game match in a scheme with seven string properties and plain accessors.
 */
package com.calrito.a8.entity;

/**
 * 方案中的一场足彩比赛
 */
public class MatchorderSF {
    private String id;//场次
    private String home;//主队
    private String visit;//客队
    /**
     * half and score are stored as text as given; nothing splits them into home and away goals.
     */
    private String half;//半场比分
    private String score;//全场比分
    private String state;//状态
    /**
     * Unlike Matchorder, the selection is one string rather than an array, and there is no week,
     * handicap, total or result field, so code shared between the two types cannot treat them
     * alike.
     */
    private String matchSelect;//投注选项

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMatchSelect() {
        return matchSelect;
    }

    public void setMatchSelect(String matchSelect) {
        this.matchSelect = matchSelect;
    }
}
