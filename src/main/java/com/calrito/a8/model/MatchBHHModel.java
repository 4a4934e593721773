/*
 * Holds one match with 18 odds strings and 18 status flags on top of the fields kept by
 * BaseMatchModel. Callers build it through the constructor, then read or swap the arrays through
 * the accessors.
 */
package com.calrito.a8.model;

import com.calrito.a8.model.base.BaseMatchModel;

public class MatchBHHModel extends BaseMatchModel {
    public String concedeNum;
    public String totalNum;
    public boolean saleStatus_r;
    public boolean saleStatus_d;

    public MatchBHHModel(String matchNum, String matchName, String matchTime,
                         String session, String homeTeam, String awayTeam, String stopSaleTime,
                         String color, int oddSelectNumber, String concedeNum, String totalNum,
                         boolean saleStatus, boolean saleStatus_r, boolean saleStatus_d, String[] odds) {
        // Base arguments are forwarded with saleStatus before oddSelectNumber, which is a
        // different order from this constructor's own parameters.
        super(matchNum, matchName, matchTime, session, homeTeam, awayTeam,
                stopSaleTime, color,  saleStatus, oddSelectNumber);
        this.concedeNum = concedeNum;
        this.totalNum = totalNum;
        this.saleStatus_r = saleStatus_r;
        this.saleStatus_d = saleStatus_d;
        // The caller's array replaces the 18-slot default with no length check, so getOdds returns
        // whatever length was passed in.
        this.odds = odds;

    }

    protected String[] odds = new String[18];
    protected boolean[] status = new boolean[18];

    /**
     * Returns the stored array itself, so writing into it changes this model.
     */
    public String[] getOdds() {
        return odds;
    }

    public void setOdds(String[] odds) {
        this.odds = odds;
    }

    public boolean[] getStatus() {
        return status;
    }

    public void setStatus(boolean[] status) {
        this.status = status;
    }


}
