/*
 * Holds one match with six odds and six status slots plus an integer concedeNum, which is a String
 * in MatchBHHModel. Its state is set by the constructor and then read or replaced through the
 * array accessors.
 */
package com.calrito.a8.model;

import com.calrito.a8.model.base.BaseMatchModel;

public class MatchHGModel extends BaseMatchModel {

    protected int concedeNum;
    protected boolean saleStatus_r;

    protected String[] odds = new String[6];

    protected boolean[] status = new boolean[6];

    public MatchHGModel(String matchNum, String matchName, String matchTime,
                        String session, String homeTeam, String awayTeam, String stopSaleTime,
                        String color, boolean saleStatus, int oddSelectNumber, int concedeNum,
                        boolean saleStatus_r, String[] odds) {
        super(matchNum, matchName, matchTime, session, homeTeam, awayTeam,
                stopSaleTime, color, saleStatus, oddSelectNumber);
        this.concedeNum = concedeNum;
        this.saleStatus_r = saleStatus_r;
        // Replaces the six-slot default with the caller's array as given. Status keeps its six
        // false entries until setStatus is called.
        this.odds = odds;
    }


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
