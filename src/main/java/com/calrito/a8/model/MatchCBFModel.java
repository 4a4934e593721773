/*
 * Holds one match's listing data with a single odds array; every shared field goes straight to the
 * BaseMatchModel constructor.
 */
package com.calrito.a8.model;

import com.calrito.a8.model.base.BaseMatchModel;

/**
 * 猜比分
 */
public class MatchCBFModel extends BaseMatchModel {
    protected String[] odds;

    public MatchCBFModel(String matchNum, String matchName, String matchTime,
            String session, String homeTeam, String awayTeam, String stopSaleTime,
            String color, boolean saleStatus, int oddSelectNumber, String[] odds) {
        super(matchNum, matchName, matchTime, session, homeTeam, awayTeam,
                stopSaleTime, color, saleStatus, oddSelectNumber);
        // Stores the caller's array itself, not a copy.
        this.odds = odds;
    }
}
