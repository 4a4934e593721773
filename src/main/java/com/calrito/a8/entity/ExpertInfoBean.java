/*
 * Groups an expert's data into three parts: an AnalystBean of summary figures, a HistoryBean whose
 * entries come as one row String, and an analysis String. The nested RowBean and AnalysisBean
 * describe single entries, but no field in this file has either type, and no code here turns the
 * row or analysis text into such objects. Every nested class is static, so each is created on its
 * own, for example new ExpertInfoBean.AnalystBean(), with no outer instance. All the types are
 * mutable holders whose fields start null, or 0 for ints, and whose setters store arguments
 * unchanged.
 */
package com.calrito.a8.entity;

public class ExpertInfoBean {


    /**
     * analyst stays null until setAnalyst is called, so a chain such as getAnalyst().getNickid()
     * on a freshly built bean throws NullPointerException; history behaves the same way.
     */
    private AnalystBean analyst;
    private HistoryBean history;
    /**
     * analysis holds text, not the nested AnalysisBean type defined below; nothing in this class
     * parses it, so getAnalysis returns exactly the String last passed to setAnalysis, or null.
     */
    private String analysis;

    /**
     * Returns the held AnalystBean itself rather than a copy, so calling setters on the result
     * changes what this ExpertInfoBean reports to anyone else holding it.
     */
    public AnalystBean getAnalyst() {
        return analyst;
    }

    /**
     * Accepts null and stores it, which clears any earlier analyst; old and new figures are never
     * merged.
     */
    public void setAnalyst(AnalystBean analyst) {
        this.analyst = analyst;
    }

    public HistoryBean getHistory() {
        return history;
    }

    public void setHistory(HistoryBean history) {
        this.history = history;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * 历史战绩
     */
    public static class HistoryBean {

        /**
         * row carries the whole history as one String; HistoryBean has no list of RowBean, so
         * single entries exist only after that text is parsed outside this class, and setRow
         * replaces the text rather than appending to it.
         */
        private String row;

        public String getRow() {
            return row;
        }

        public void setRow(String row) {
            this.row = row;
        }

        /**
         * Reached as ExpertInfoBean.HistoryBean.RowBean; ExpertMoreBean.AnalysisBean.RowBean uses
         * the same simple name with different fields, so a file that imports one must write the
         * other out in full.
         */
        public static class RowBean {


            /**
             * Every field here is a String, including award, buy, type and win, which AnalysisBean
             * holds as int; copying into that class needs Integer.parseInt, which throws
             * NumberFormatException for null or for text such as 1.5, and copying back needs
             * String.valueOf, which turns 3 into "3".
             */
            private String aid;
            private String amid;
            private String asia;
            private String award;
            private String bet;
            private String buy;
            /**
             * endtime is plain text, so compareTo orders two values character by character; that
             * matches time order only when every value shares one fixed-width layout.
             */
            private String endtime;
            private String freeinfo;
            private String lose;
            private String matchid;
            private String money;
            private String name;
            private String nickid;
            private String paidinfo;
            private String prize;
            private String type;
            private String win;
            private String gn;
            private String hn;

            /**
             * RowBean does not override toString, equals or hashCode, so printing one shows only
             * its class name and hash code, and two rows with equal fields are still distinct in a
             * HashSet.
             */
            public String getGn() {
                return gn;
            }

            public void setGn(String gn) {
                this.gn = gn;
            }

            public String getHn() {
                return hn;
            }

            public void setHn(String hn) {
                this.hn = hn;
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

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }

            public String getBet() {
                return bet;
            }

            public void setBet(String bet) {
                this.bet = bet;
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

            public String getPaidinfo() {
                return paidinfo;
            }

            public void setPaidinfo(String paidinfo) {
                this.paidinfo = paidinfo;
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
        }
    }

    /**
     * 分析师信息
     */
    public static class AnalystBean {

        /**
         * Every AnalystBean figure, including counts and amounts such as allnum, lastnum7 and
         * summoney, is a String, so sorting analysts on these fields with compareTo goes by
         * characters: "9" sorts after "10" because '9' follows '1'. Parse to a number before
         * ordering or adding.
         */
        private String activedate;
        /**
         * aid and nickid also appear in HistoryBean.RowBean and AnalysisBean; comparing them
         * across those types must use equals, because == compares String references, not contents.
         */
        private String aid;
        private String allhit;
        private String allnum;
        private String cmodifydate;
        private String cnickid;
        private String crecent5;
        /**
         * curcombo and maxcombo are set independently; no code here keeps one within the other, so
         * any relation between them rests on whatever fills this bean.
         */
        private String curcombo;
        private String hot;
        private String iflag;
        private String iincome;
        private String info;
        private String lasthit30;
        /**
         * The fields ending in 7 and 30 form parallel groups for hit, money, num and win, beside
         * the week, month and all groups; each is a separate field, so setting one never updates a
         * total or a rate elsewhere.
         */
        private String lasthit7;
        private String lastmoney30;
        private String lastmoney7;
        private String lastnum30;
        private String lastnum7;
        private String lastwin30;
        private String lastwin7;
        /**
         * logo is stored as given; no format or emptiness check is made.
         */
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

        public String getActivedate() {
            return activedate;
        }

        public void setActivedate(String activedate) {
            this.activedate = activedate;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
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

        public String getCmodifydate() {
            return cmodifydate;
        }

        public void setCmodifydate(String cmodifydate) {
            this.cmodifydate = cmodifydate;
        }

        public String getCnickid() {
            return cnickid;
        }

        public void setCnickid(String cnickid) {
            this.cnickid = cnickid;
        }

        public String getCrecent5() {
            return crecent5;
        }

        public void setCrecent5(String crecent5) {
            this.crecent5 = crecent5;
        }

        public String getCurcombo() {
            return curcombo;
        }

        public void setCurcombo(String curcombo) {
            this.curcombo = curcombo;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getIflag() {
            return iflag;
        }

        public void setIflag(String iflag) {
            this.iflag = iflag;
        }

        public String getIincome() {
            return iincome;
        }

        public void setIincome(String iincome) {
            this.iincome = iincome;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getLasthit30() {
            return lasthit30;
        }

        public void setLasthit30(String lasthit30) {
            this.lasthit30 = lasthit30;
        }

        public String getLasthit7() {
            return lasthit7;
        }

        public void setLasthit7(String lasthit7) {
            this.lasthit7 = lasthit7;
        }

        public String getLastmoney30() {
            return lastmoney30;
        }

        public void setLastmoney30(String lastmoney30) {
            this.lastmoney30 = lastmoney30;
        }

        public String getLastmoney7() {
            return lastmoney7;
        }

        public void setLastmoney7(String lastmoney7) {
            this.lastmoney7 = lastmoney7;
        }

        public String getLastnum30() {
            return lastnum30;
        }

        public void setLastnum30(String lastnum30) {
            this.lastnum30 = lastnum30;
        }

        public String getLastnum7() {
            return lastnum7;
        }

        public void setLastnum7(String lastnum7) {
            this.lastnum7 = lastnum7;
        }

        public String getLastwin30() {
            return lastwin30;
        }

        public void setLastwin30(String lastwin30) {
            this.lastwin30 = lastwin30;
        }

        public String getLastwin7() {
            return lastwin7;
        }

        public void setLastwin7(String lastwin7) {
            this.lastwin7 = lastwin7;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getMaxcombo() {
            return maxcombo;
        }

        public void setMaxcombo(String maxcombo) {
            this.maxcombo = maxcombo;
        }

        public String getMonthhit() {
            return monthhit;
        }

        public void setMonthhit(String monthhit) {
            this.monthhit = monthhit;
        }

        public String getMonthmoney() {
            return monthmoney;
        }

        public void setMonthmoney(String monthmoney) {
            this.monthmoney = monthmoney;
        }

        public String getMonthnum() {
            return monthnum;
        }

        public void setMonthnum(String monthnum) {
            this.monthnum = monthnum;
        }

        public String getMonthwin() {
            return monthwin;
        }

        public void setMonthwin(String monthwin) {
            this.monthwin = monthwin;
        }

        public String getNickid() {
            return nickid;
        }

        public void setNickid(String nickid) {
            this.nickid = nickid;
        }

        public String getState() {
            return state;
        }

        /**
         * state is free text like every other field here; setState checks no set of allowed
         * values.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getSummoney() {
            return summoney;
        }

        public void setSummoney(String summoney) {
            this.summoney = summoney;
        }

        public String getSumwin() {
            return sumwin;
        }

        public void setSumwin(String sumwin) {
            this.sumwin = sumwin;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWeekhit() {
            return weekhit;
        }

        public void setWeekhit(String weekhit) {
            this.weekhit = weekhit;
        }

        public String getWeekmoney() {
            return weekmoney;
        }

        public void setWeekmoney(String weekmoney) {
            this.weekmoney = weekmoney;
        }

        public String getWeeknum() {
            return weeknum;
        }

        public void setWeeknum(String weeknum) {
            this.weeknum = weeknum;
        }

        public String getWeekwin() {
            return weekwin;
        }

        public void setWeekwin(String weekwin) {
            this.weekwin = weekwin;
        }
    }

    /**
     * A standalone static type: ExpertInfoBean's own analysis field is a String, so instances of
     * this class are never reached through it. ExpertMoreBean.AnalysisBean shares this simple name
     * but is an unrelated class with other fields, so code using both must qualify at least one.
     */
    public static class AnalysisBean {


        private String aid;
        private String amid;
        private String asia;
        /**
         * award, buy, type and win are ints that default to 0, so a bean whose setters were never
         * called reports win=0, the same as one given 0 explicitly; unlike the String fields,
         * there is no null to mark a missing value.
         */
        private int award;
        private int buy;
        private String endtime;
        private String freeinfo;
        private String matchid;
        private String money;
        private String name;
        private String nickid;
        private String prize;
        private int type;
        private int win;

        @Override
        public String toString() {
            // String fields are printed inside single quotes and the int fields bare, so a fresh
            // bean prints aid='null' alongside award=0, buy=0, type=0 and win=0.
            return "AnalysisBean{" +
                    "aid='" + aid + '\'' +
                    ", amid='" + amid + '\'' +
                    ", asia='" + asia + '\'' +
                    ", award=" + award +
                    ", buy=" + buy +
                    ", endtime='" + endtime + '\'' +
                    ", freeinfo='" + freeinfo + '\'' +
                    ", matchid='" + matchid + '\'' +
                    ", money='" + money + '\'' +
                    ", name='" + name + '\'' +
                    ", nickid='" + nickid + '\'' +
                    ", prize='" + prize + '\'' +
                    ", type=" + type +
                    ", win=" + win +
                    '}';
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

        public int getAward() {
            return award;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public int getBuy() {
            return buy;
        }

        public void setBuy(int buy) {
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

        public int getType() {
            return type;
        }

        /**
         * Accepts any int, negative included; no range of type values is checked here.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getWin() {
            return win;
        }

        public void setWin(int win) {
            this.win = win;
        }
    }
}
