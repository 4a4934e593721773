/*
 * Groups three nested data holders into one container: ExpertPayDetailBean keeps a HistoryBean, an
 * AnalystBean and an AnalysisBean, and AnalysisBean in turn keeps a MatchinfoBean. No method
 * computes, checks or converts anything. Every accessor reads or writes exactly one field, so a
 * getter returns what was last set, or the field's default if nothing was. The nested types are
 * static, so each can be built and filled on its own and then attached to its holder in any order.
 * Most values are Strings, but AnalysisBean keeps buy, award, win and type as int, while the
 * same-named fields of RowBean are String.
 */
package com.calrito.a8.entity;

/**
 * A freshly constructed instance has all three parts null. Code that walks down a chain, for
 * example getAnalysis().getMatchinfo().getMatchname(), must therefore check each step, or rely on
 * every setter along the way having been called first.
 */
public class ExpertPayDetailBean {

    /**
     * Stays null until setHistory runs. The getter hands back this same reference, so a change
     * made through it is seen by every holder of this bean.
     */
    private HistoryBean history;
    /**
     * Stored by reference like the other two parts. Setting it to null is accepted, and later
     * reads then return null.
     */
    private AnalystBean analyst;
    /**
     * Only this part has a further nested object, so it is the one place where two null checks are
     * needed before reaching match data.
     */
    private AnalysisBean analysis;

    public HistoryBean getHistory() {
        return history;
    }

    /**
     * Overwrites the field without any check. Passing null clears the part, and a later getHistory
     * returns null.
     */
    public void setHistory(HistoryBean history) {
        this.history = history;
    }

    public AnalystBean getAnalyst() {
        return analyst;
    }

    public void setAnalyst(AnalystBean analyst) {
        this.analyst = analyst;
    }

    public AnalysisBean getAnalysis() {
        return analysis;
    }

    public void setAnalysis(AnalysisBean analysis) {
        this.analysis = analysis;
    }


    /**
     * Mixes String fields with four int fields. Its matchinfo field links to a separate
     * MatchinfoBean, which holds its own matchid, lose and name next to the same-named fields
     * here.
     */
    public static class AnalysisBean {

        /**
         * Kept as text, and the bean does not check its format. Ordering by this value needs
         * parsing, since String comparison is by character: "9".compareTo("10") is positive.
         */
        private String endtime;
        private String freeinfo;
        private String paidinfo;
        private String nickid;
        /**
         * Primitive int, so it can never be null. A bean that was never given a value reads back
         * 0, which callers cannot tell apart from an explicitly set 0.
         */
        private int buy;
        private String matchid;
        /**
         * Also an int that defaults to 0. RowBean keeps the same name as a String, so copying
         * between the two needs a conversion such as Integer.parseInt, which throws
         * NumberFormatException on null or non-digit text.
         */
        private int award;
        private String aid;
        private int win;
        private int type;
        private String amid;
        /**
         * A String, while win just above it is an int. The two cannot be compared or added without
         * first converting one of them.
         */
        private String lose;
        private String bet;
        private String name;
        /**
         * Kept as text like money below. Any arithmetic on these values needs parsing first, and a
         * null is possible when the setter was never called.
         */
        private String prize;
        private String asia;
        private String money;
        /**
         * Null until setMatchinfo runs, so reading any nested value through getMatchinfo needs a
         * null check first.
         */
        private MatchinfoBean matchinfo;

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

        public String getPaidinfo() {
            return paidinfo;
        }

        public void setPaidinfo(String paidinfo) {
            this.paidinfo = paidinfo;
        }

        public String getNickid() {
            return nickid;
        }

        public void setNickid(String nickid) {
            this.nickid = nickid;
        }

        public int getBuy() {
            return buy;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }

        public String getMatchid() {
            return matchid;
        }

        public void setMatchid(String matchid) {
            this.matchid = matchid;
        }

        public int getAward() {
            return award;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public int getWin() {
            return win;
        }

        public void setWin(int win) {
            this.win = win;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAmid() {
            return amid;
        }

        public void setAmid(String amid) {
            this.amid = amid;
        }

        public String getLose() {
            return lose;
        }

        public void setLose(String lose) {
            this.lose = lose;
        }

        public String getBet() {
            return bet;
        }

        public void setBet(String bet) {
            this.bet = bet;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getAsia() {
            return asia;
        }

        public void setAsia(String asia) {
            this.asia = asia;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * Returns the nested instance itself, not a copy, so edits made through it also change
         * this AnalysisBean's state.
         */
        public MatchinfoBean getMatchinfo() {
            return matchinfo;
        }

        public void setMatchinfo(MatchinfoBean matchinfo) {
            this.matchinfo = matchinfo;
        }

        /**
         * Holds String fields only. Its matchid, lose and name sit alongside same-named fields on
         * the enclosing AnalysisBean, and nothing in either class keeps the two copies equal.
         */
        public static class MatchinfoBean {

            private String gn;
            private String lose;
            private String spf;
            /**
             * gscore and hscore are Strings, so either may be null. Comparing them numerically
             * needs parsing, and "10".compareTo("9") is negative as text.
             */
            private String gscore;
            private String matchid;
            private String hn;
            private String rspf;
            private String hscore;
            private String matchname;
            private String matchtime;
            private String name;

            /**
             * The accessors are laid out in a different order from the fields. Order has no effect
             * on behaviour, so match getters and setters to fields by name, not by position.
             */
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

            public String getMatchname() {
                return matchname;
            }

            public void setMatchname(String matchname) {
                this.matchname = matchname;
            }

            public String getGn() {
                return gn;
            }

            public void setGn(String gn) {
                this.gn = gn;
            }

            public String getLose() {
                return lose;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }

            public String getSpf() {
                return spf;
            }

            public void setSpf(String spf) {
                this.spf = spf;
            }

            public String getGscore() {
                return gscore;
            }

            public void setGscore(String gscore) {
                this.gscore = gscore;
            }

            public String getMatchid() {
                return matchid;
            }

            public void setMatchid(String matchid) {
                this.matchid = matchid;
            }

            public String getHn() {
                return hn;
            }

            public void setHn(String hn) {
                this.hn = hn;
            }

            public String getRspf() {
                return rspf;
            }

            public void setRspf(String rspf) {
                this.rspf = rspf;
            }

            public String getHscore() {
                return hscore;
            }

            public void setHscore(String hscore) {
                this.hscore = hscore;
            }
        }
    }

    /**
     * Holds all thirty-five values as String, including the ones suffixed num, hit, win and money.
     * Every field starts as null, so arithmetic on any of them must handle null and parse the text
     * first.
     */
    public static class AnalystBean {

        private String activedate;
        private String aid;
        private String allhit;
        private String allnum;
        private String cmodifydate;
        private String cnickid;
        private String crecent5;
        private String curcombo;
        private String hot;
        private String iflag;
        private String iincome;
        private String info;
        /**
         * The fields suffixed 7 and 30 come in matched sets over hit, money, num and win, and the
         * week and month groups repeat those four. Nothing in the class ties one set to another,
         * so updating one set leaves the others unchanged.
         */
        private String lasthit30;
        private String lasthit7;
        private String lastmoney30;
        private String lastmoney7;
        private String lastnum30;
        private String lastnum7;
        private String lastwin30;
        private String lastwin7;
        private String logo;
        private String maxcombo;
        private String monthhit;
        private String monthmoney;
        private String monthnum;
        private String monthwin;
        private String nickid;
        private String state;
        private String summoney;
        private String sumwin;
        private String type;
        private String weekhit;
        private String weekmoney;
        private String weeknum;
        private String weekwin;

        /**
         * The accessors do not follow the field order. Each of the thirty-five fields still has
         * exactly one getter and one setter.
         */
        public String getWeekhit() {
            return weekhit;
        }

        public void setWeekhit(String weekhit) {
            this.weekhit = weekhit;
        }

        public String getCnickid() {
            return cnickid;
        }

        public void setCnickid(String cnickid) {
            this.cnickid = cnickid;
        }

        public String getNickid() {
            return nickid;
        }

        public void setNickid(String nickid) {
            this.nickid = nickid;
        }

        public String getActivedate() {
            return activedate;
        }

        public void setActivedate(String activedate) {
            this.activedate = activedate;
        }

        public String getWeekmoney() {
            return weekmoney;
        }

        public void setWeekmoney(String weekmoney) {
            this.weekmoney = weekmoney;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMaxcombo() {
            return maxcombo;
        }

        public void setMaxcombo(String maxcombo) {
            this.maxcombo = maxcombo;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getLasthit30() {
            return lasthit30;
        }

        public void setLasthit30(String lasthit30) {
            this.lasthit30 = lasthit30;
        }

        /**
         * type is a String here but an int in AnalysisBean. Values under the same name cannot be
         * compared across the two classes without a conversion.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLastmoney30() {
            return lastmoney30;
        }

        public void setLastmoney30(String lastmoney30) {
            this.lastmoney30 = lastmoney30;
        }

        public String getCmodifydate() {
            return cmodifydate;
        }

        public void setCmodifydate(String cmodifydate) {
            this.cmodifydate = cmodifydate;
        }

        public String getLastnum30() {
            return lastnum30;
        }

        public void setLastnum30(String lastnum30) {
            this.lastnum30 = lastnum30;
        }

        public String getIflag() {
            return iflag;
        }

        public void setIflag(String iflag) {
            this.iflag = iflag;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getMonthmoney() {
            return monthmoney;
        }

        public void setMonthmoney(String monthmoney) {
            this.monthmoney = monthmoney;
        }

        public String getLastwin30() {
            return lastwin30;
        }

        public void setLastwin30(String lastwin30) {
            this.lastwin30 = lastwin30;
        }

        public String getAllhit() {
            return allhit;
        }

        public void setAllhit(String allhit) {
            this.allhit = allhit;
        }

        public String getAllnum() {
            return allnum;
        }

        public void setAllnum(String allnum) {
            this.allnum = allnum;
        }

        public String getWeeknum() {
            return weeknum;
        }

        public void setWeeknum(String weeknum) {
            this.weeknum = weeknum;
        }

        public String getLastmoney7() {
            return lastmoney7;
        }

        public void setLastmoney7(String lastmoney7) {
            this.lastmoney7 = lastmoney7;
        }

        public String getMonthhit() {
            return monthhit;
        }

        public void setMonthhit(String monthhit) {
            this.monthhit = monthhit;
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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSummoney() {
            return summoney;
        }

        public void setSummoney(String summoney) {
            this.summoney = summoney;
        }

        public String getLastwin7() {
            return lastwin7;
        }

        public void setLastwin7(String lastwin7) {
            this.lastwin7 = lastwin7;
        }

        public String getCurcombo() {
            return curcombo;
        }

        public void setCurcombo(String curcombo) {
            this.curcombo = curcombo;
        }

        public String getWeekwin() {
            return weekwin;
        }

        public void setWeekwin(String weekwin) {
            this.weekwin = weekwin;
        }

        public String getMonthwin() {
            return monthwin;
        }

        public void setMonthwin(String monthwin) {
            this.monthwin = monthwin;
        }

        public String getIincome() {
            return iincome;
        }

        public void setIincome(String iincome) {
            this.iincome = iincome;
        }

        public String getSumwin() {
            return sumwin;
        }

        public void setSumwin(String sumwin) {
            this.sumwin = sumwin;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getMonthnum() {
            return monthnum;
        }

        public void setMonthnum(String monthnum) {
            this.monthnum = monthnum;
        }

        public String getCrecent5() {
            return crecent5;
        }

        public void setCrecent5(String crecent5) {
            this.crecent5 = crecent5;
        }
    }

    /**
     * Wraps a single String. getRow returns it unchanged, and it is null until setRow is called.
     */
    public static class HistoryBean {

        /**
         * One String rather than a collection, so this class does not split or type whatever
         * entries the text carries.
         */
        private String row;

        public String getRow() {
            return row;
        }

        public void setRow(String row) {
            this.row = row;
        }

        /**
         * Its fields overlap AnalysisBean's but are all String, including buy, award, win and
         * type. It also carries hn and gn at the top level, while AnalysisBean reaches same-named
         * values only through its MatchinfoBean.
         */
        public static class RowBean {

            private String endtime;
            private String freeinfo;
            private String paidinfo;
            private String nickid;
            /**
             * Unlike the int buy in AnalysisBean, this field can be null. Converting it to a
             * number must handle that case as well as non-digit text.
             */
            private String buy;
            private String matchid;
            private String award;
            private String aid;
            private String win;
            private String type;
            private String amid;
            private String lose;
            private String bet;
            private String name;
            private String prize;
            private String asia;
            private String money;
            private String hn;
            private String gn;

            /**
             * hn and gn are declared last but their accessors come first. Behaviour does not
             * depend on this order.
             */
            public String getHn() {
                return hn;
            }

            public void setHn(String hn) {
                this.hn = hn;
            }

            public String getGn() {
                return gn;
            }

            public void setGn(String gn) {
                this.gn = gn;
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

            public String getPaidinfo() {
                return paidinfo;
            }

            public void setPaidinfo(String paidinfo) {
                this.paidinfo = paidinfo;
            }

            public String getNickid() {
                return nickid;
            }

            public void setNickid(String nickid) {
                this.nickid = nickid;
            }

            public String getBuy() {
                return buy;
            }

            public void setBuy(String buy) {
                this.buy = buy;
            }

            public String getMatchid() {
                return matchid;
            }

            public void setMatchid(String matchid) {
                this.matchid = matchid;
            }

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getWin() {
                return win;
            }

            public void setWin(String win) {
                this.win = win;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAmid() {
                return amid;
            }

            public void setAmid(String amid) {
                this.amid = amid;
            }

            public String getLose() {
                return lose;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }

            public String getPrize() {
                return prize;
            }

            public void setPrize(String prize) {
                this.prize = prize;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBet() {
                return bet;
            }

            public void setBet(String bet) {
                this.bet = bet;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getAsia() {
                return asia;
            }

            public void setAsia(String asia) {
                this.asia = asia;
            }
        }
    }
}
