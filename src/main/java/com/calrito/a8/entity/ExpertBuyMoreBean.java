/*
 * Holds an analysis value as a plain String and declares two nested static record classes,
 * AnalysisBean and the MatchinfoBean inside it, each with only getters and setters. The outer
 * class keeps no AnalysisBean reference, so any conversion between the analysis string and an
 * AnalysisBean happens outside this class. Every field in all three classes is a String except
 * AnalysisBean.matchinfo, which links one AnalysisBean to one MatchinfoBean.
 */
package com.calrito.a8.entity;

public class ExpertBuyMoreBean {
    /**
     * Null until set, then stored and returned unchanged, with no parsing.
     */
    private String analysis;

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * Static, so it is built as new ExpertBuyMoreBean.AnalysisBean() without an outer instance.
     */
    public static class AnalysisBean {

        private String aid;
        private String amid;
        private String asia;
        private String award;
        private String buy;
        private String endtime;
        private String freeinfo;
        /**
         * This matchid and the matchid in MatchinfoBean are separate fields. Nothing keeps them in
         * step, so setting one leaves the other as it was.
         */
        private String matchid;
        /**
         * A single nested record that is null until setMatchinfo is called. The getter returns the
         * same object, so edits made through it change this bean.
         */
        private MatchinfoBean matchinfo;
        /**
         * money, prize, award and win are Strings, so arithmetic on them needs parsing first, and
         * string comparison orders "100" before "20".
         */
        private String money;
        private String name;
        private String nickid;
        private String prize;
        private String type;
        private String win;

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

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getBuy() {
            return buy;
        }

        public void setBuy(String buy) {
            this.buy = buy;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getFreeinfo() {
            return freeinfo;
        }

        public void setFreeinfo(String freeinfo) {
            this.freeinfo = freeinfo;
        }

        public String getMatchid() {
            return matchid;
        }

        public void setMatchid(String matchid) {
            this.matchid = matchid;
        }

        public MatchinfoBean getMatchinfo() {
            return matchinfo;
        }

        public void setMatchinfo(MatchinfoBean matchinfo) {
            this.matchinfo = matchinfo;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * name also appears in MatchinfoBean, and the two are independent values.
         */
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }

        /**
         * Nested two levels deep and created as new
         * ExpertBuyMoreBean.AnalysisBean.MatchinfoBean().
         */
        public static class MatchinfoBean {
            private String gn;
            /**
             * Scores are Strings, so a goal difference needs parsing: "3" and "1" must become 3
             * and 1 before subtracting to get 2.
             */
            private String gscore;
            private String hn;
            private String hscore;
            private String lose;
            private String matchid;
            private String matchname;
            private String matchtime;
            private String name;
            /**
             * rspf and spf are held as raw Strings with no splitting or validation.
             */
            private String rspf;
            private String spf;

            public String getGn() {
                return gn;
            }

            public void setGn(String gn) {
                this.gn = gn;
            }

            public String getGscore() {
                return gscore;
            }

            public void setGscore(String gscore) {
                this.gscore = gscore;
            }

            public String getHn() {
                return hn;
            }

            public void setHn(String hn) {
                this.hn = hn;
            }

            public String getHscore() {
                return hscore;
            }

            public void setHscore(String hscore) {
                this.hscore = hscore;
            }

            public String getLose() {
                return lose;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }

            public String getMatchid() {
                return matchid;
            }

            public void setMatchid(String matchid) {
                this.matchid = matchid;
            }

            public String getMatchname() {
                return matchname;
            }

            public void setMatchname(String matchname) {
                this.matchname = matchname;
            }

            public String getMatchtime() {
                return matchtime;
            }

            public void setMatchtime(String matchtime) {
                this.matchtime = matchtime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRspf() {
                return rspf;
            }

            public void setRspf(String rspf) {
                this.rspf = rspf;
            }

            /**
             * Last accessor. None of the three classes defines equals or hashCode, so beans with
             * equal values are still unequal.
             */
            public String getSpf() {
                return spf;
            }

            public void setSpf(String spf) {
                this.spf = spf;
            }
        }
    }
}
