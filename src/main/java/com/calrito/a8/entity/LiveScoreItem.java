/*
 * Carries one live match as thirteen string properties with plain accessors; nothing here parses,
 * checks or links the fields, so every value is kept exactly as given and stays null until set.
 */
package com.calrito.a8.entity;

/**
 * 比分直播的一场比赛
 */
public class LiveScoreItem {
    /**
     * matchInfoID and betOrder are separate identifiers kept side by side; this class does not
     * relate one to the other.
     */
    private String matchInfoID;//比赛编号
    private String leagueName;//联赛名称
    /**
     * Both time and liveTime are free strings; no format is enforced and neither is derived from
     * the other.
     */
    private String time;//比赛时间
    private String liveTime;//进行时间
    /**
     * matchState is plain text, so callers compare its content; no enum limits the values it can
     * take.
     */
    private String matchState;//比赛状态
    private String homeName;//主队
    private String awayName;//客队
    /**
     * Goals are text, so any ordering must parse them first: "10".compareTo("9") is negative
     * although 10 beats 9.
     */
    private String homeGoals;//主队进球
    private String awayGoals;//客队进球
    /**
     * The logos and url are stored as given; nothing checks that they are well-formed addresses.
     */
    private String homeLogo;//主队队标
    private String awayLogo;//客队队标
    private String betOrder;//竞彩编号
    private String url;//比赛详情地址

    public String getMatchInfoID() {
        return matchInfoID;
    }

    public void setMatchInfoID(String matchInfoID) {
        this.matchInfoID = matchInfoID;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getMatchState() {
        return matchState;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public String getHomeGoals() {
        return homeGoals;
    }

    public void setHomeGoals(String homeGoals) {
        this.homeGoals = homeGoals;
    }

    public String getAwayGoals() {
        return awayGoals;
    }

    public void setAwayGoals(String awayGoals) {
        this.awayGoals = awayGoals;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public void setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public String getBetOrder() {
        return betOrder;
    }

    public void setBetOrder(String betOrder) {
        this.betOrder = betOrder;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
