/*
 * Holds one match's listing data plus concedeNum, an int here unlike the String kept by the
 * basketball models, and the odds array.
 */
package com.calrito.a8.model;

import com.calrito.a8.model.base.BaseMatchModel;

/**
 * 让球胜平负
 */
public class MatchRSPFModel extends BaseMatchModel {
    protected int concedeNum;
    protected String[] odds;

    public MatchRSPFModel(String matchNum, String matchName, String matchTime,
            String session, String homeTeam, String awayTeam, String stopSaleTime,
            String color, boolean saleStatus, int oddSelectNumber, int concedeNum, String[] odds) {
        super(matchNum, matchName, matchTime, session, homeTeam, awayTeam,
                stopSaleTime, color, saleStatus, oddSelectNumber);
        this.concedeNum = concedeNum;
        // Stores the caller's array itself, not a copy.
        this.odds = odds;
    }
}
