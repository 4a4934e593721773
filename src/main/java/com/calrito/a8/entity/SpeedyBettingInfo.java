/*
 * Exposes data through public String fields, with no accessors, parsing or checks, so any caller
 * can read or overwrite each value directly.
 */
package com.calrito.a8.entity;

public class SpeedyBettingInfo {
    public Match match;

    /**
     * Match and Row are static nested classes, so each can be created without a SpeedyBettingInfo;
     * Match keeps row as a String, and nothing in this file builds a Row from it.
     */
    public static class Match {
        public String code;
        public String desc;
        public String row;
    }

    public static class Row {
        public String itemid;
        public String mid;
        public String mname;
        public String name;


        public String jqs;
        public String bqc;
        public String cbf;
        public String spf;
        public String rspf;

        public String et;
        public String mt;

        public String bet0;
        public String bet1;
        public String bet3;

        public String gn;
        public String hn;

        public String gsn;
        public String hsn;
        public String cl;
        public String idanguan;
        public String isale;
        public String close;
    }

}
