/*
 * Holds one match's listing data by passing shared fields to BaseMatchModel and keeping concedeNum
 * as a String, alongside the odds array.
 */
package com.calrito.a8.model;

import com.calrito.a8.model.base.BaseMatchModel;

/**
 * 篮球让分胜负
 */
public class MatchBRSFModel extends BaseMatchModel {
    protected String concedeNum;
    protected String[] odds;

    public MatchBRSFModel(String matchNum, String matchName, String matchTime,
            String session, String homeTeam, String awayTeam, String stopSaleTime,
            String color, boolean saleStatus, int oddSelectNumber, String concedeNum, String[] odds) {
        super(matchNum, matchName, matchTime, session, homeTeam, awayTeam,
                stopSaleTime, color, saleStatus, oddSelectNumber);
        this.concedeNum = concedeNum;
        // Stores the caller's array itself, so later edits to it are visible here.
        this.odds = odds;
    }
}
