/*
 * Models a paged result: the outer bean holds an AnalysisBean whose recordcount carries four
 * paging figures and whose row carries entries as one String. RowBean describes a single entry,
 * yet no field here has that type and nothing converts row into RowBean objects. All classes are
 * mutable holders whose fields start null, or 0 for RowBean.type, and whose setters store values
 * without checks.
 */
package com.calrito.a8.entity;

/**
 * 达人更多
 */
public class ExpertMoreBean {


    /**
     * analysis starts null, so getAnalysis().getRow() on a fresh bean throws NullPointerException.
     */
    private AnalysisBean analysis;

    public AnalysisBean getAnalysis() {
        return analysis;
    }

    public void setAnalysis(AnalysisBean analysis) {
        this.analysis = analysis;
    }

    /**
     * A different class from ExpertInfoBean.AnalysisBean despite the shared simple name; neither
     * extends the other, so an instance of one cannot be assigned to a variable of the other.
     */
    public static class AnalysisBean {
        private RecordcountBean recordcount;
        private String row;

        public RecordcountBean getRecordcount() {
            return recordcount;
        }

        public void setRecordcount(RecordcountBean recordcount) {
            this.recordcount = recordcount;
        }

        public String getRow() {
            return row;
        }

        public void setRow(String row) {
            this.row = row;
        }

        public static class RecordcountBean {

            /**
             * All four paging figures are Strings, so any arithmetic on them needs
             * Integer.parseInt first, which throws NumberFormatException on null or non-digit
             * text.
             */
            private String eachnum;
            private String pagesize;
            private String records;
            private String tp;

            public String getEachnum() {
                return eachnum;
            }

            public void setEachnum(String eachnum) {
                this.eachnum = eachnum;
            }

            public String getPagesize() {
                return pagesize;
            }

            public void setPagesize(String pagesize) {
                this.pagesize = pagesize;
            }

            public String getRecords() {
                return records;
            }

            public void setRecords(String records) {
                this.records = records;
            }

            public String getTp() {
                return tp;
            }

            public void setTp(String tp) {
                this.tp = tp;
            }
        }

        /**
         * Shares several fields with ExpertInfoBean.HistoryBean.RowBean but adds lasthit7,
         * lastnum7, logo and recent5 and lacks award, bet, buy, lose, paidinfo, win, gn and hn;
         * the two are separate classes and cannot stand in for each other.
         */
        public static class RowBean {

            private String endtime;
            private String lasthit7;
            private String lastnum7;
            private String aid;
            private String amid;
            private String asia;
            private String freeinfo;
            private String logo;
            private String matchid;
            private String money;
            private String name;
            private String nickid;
            private String prize;
            private String recent5;
            /**
             * type is the only int field and defaults to 0, while the type in
             * ExpertInfoBean.HistoryBean.RowBean is a String, so moving values between them needs
             * Integer.parseInt or String.valueOf.
             */
            private int    type;

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getLasthit7() {
                return lasthit7;
            }

            public void setLasthit7(String lasthit7) {
                this.lasthit7 = lasthit7;
            }

            public String getLastnum7() {
                return lastnum7;
            }

            public void setLastnum7(String lastnum7) {
                this.lastnum7 = lastnum7;
            }

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getAmid() {
                return amid;
            }

            public void setAmid(String amid) {
                this.amid = amid;
            }

            public String getAsia() {
                return asia;
            }

            public void setAsia(String asia) {
                this.asia = asia;
            }

            public String getFreeinfo() {
                return freeinfo;
            }

            public void setFreeinfo(String freeinfo) {
                this.freeinfo = freeinfo;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getMatchid() {
                return matchid;
            }

            public void setMatchid(String matchid) {
                this.matchid = matchid;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNickid() {
                return nickid;
            }

            public void setNickid(String nickid) {
                this.nickid = nickid;
            }

            public String getPrize() {
                return prize;
            }

            public void setPrize(String prize) {
                this.prize = prize;
            }

            public String getRecent5() {
                return recent5;
            }

            public void setRecent5(String recent5) {
                this.recent5 = recent5;
            }

            public int getType() {
                return type;
            }

            /**
             * Accepts any int, negative included; no set of allowed type values is checked here.
             */
            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
