/*
 * Holds one match's listing data plus its own odds by passing the shared fields up to
 * BaseMatchModel and keeping concedeNum, a String here, and the odds array.
 */
package com.calrito.a8.model;

import com.calrito.a8.model.base.BaseMatchModel;

/**
 * 篮球大小分
 */
public class MatchBDXFModel extends BaseMatchModel {
    protected String concedeNum;
    protected String[] odds;

    public MatchBDXFModel(String matchNum, String matchName, String matchTime,
            String session, String homeTeam, String awayTeam, String stopSaleTime,
            String color, boolean saleStatus, int oddSelectNumber, String concedeNum, String[] odds) {
        super(matchNum, matchName, matchTime, session, homeTeam, awayTeam,
                stopSaleTime, color, saleStatus, oddSelectNumber);
        this.concedeNum = concedeNum;
        // The array reference is stored as is, not copied, so later writes by the caller show
        // through odds.
        this.odds = odds;
    }
}
