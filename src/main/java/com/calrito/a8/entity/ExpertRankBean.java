/*
 * Holds a list of RankBean entries behind plain accessors and renders the whole list as text. Each
 * RankBean stores mostly Strings plus two int fields, state and type. The outer toString delegates
 * to each element's own toString through the list.
 */
package com.calrito.a8.entity;

import java.util.List;

public class ExpertRankBean {


    /**
     * Concatenating the list calls List.toString, which calls RankBean.toString on each element
     * and gives ExpertRankBean{rank=[RankBean{...}, ...]}. A null list prints as rank=null instead
     * of throwing.
     */
    @Override
    public String toString() {
        return "ExpertRankBean{" +
                "rank=" + rank +
                '}';
    }


    /**
     * Null until setRank runs. The setter stores the caller's list itself, so later changes to
     * that list show through getRank.
     */
    private List<RankBean> rank;

    public List<RankBean> getRank() {
        return rank;
    }

    public void setRank(List<RankBean> rank) {
        this.rank = rank;
    }

    /**
     * state and type are int and default to 0 when never set, while the other twelve fields
     * default to null.
     */
    public static class RankBean {
        private String profit;
        private String logo;
        private String rmoney;
        private String nickid;
        private String activedate;
        private int state;
        private String rcount;
        private int type;
        private String info;
        private String rdate;
        private String rank;
        private String rhit;
        private String hot;
        private String rwin;

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getRmoney() {
            return rmoney;
        }

        public void setRmoney(String rmoney) {
            this.rmoney = rmoney;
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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getRcount() {
            return rcount;
        }

        public void setRcount(String rcount) {
            this.rcount = rcount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getRdate() {
            return rdate;
        }

        public void setRdate(String rdate) {
            this.rdate = rdate;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getRhit() {
            return rhit;
        }

        public void setRhit(String rhit) {
            this.rhit = rhit;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getRwin() {
            return rwin;
        }

        public void setRwin(String rwin) {
            this.rwin = rwin;
        }

        /**
         * String values are wrapped in single quotes while the two int fields are not. An unset
         * bean prints state=0, type=0 and, for example, profit='null'.
         */
        @Override
        public String toString() {
            return "RankBean{" +
                    "profit='" + profit + '\'' +
                    ", logo='" + logo + '\'' +
                    ", rmoney='" + rmoney + '\'' +
                    ", nickid='" + nickid + '\'' +
                    ", activedate='" + activedate + '\'' +
                    ", state=" + state +
                    ", rcount='" + rcount + '\'' +
                    ", type=" + type +
                    ", info='" + info + '\'' +
                    ", rdate='" + rdate + '\'' +
                    ", rank='" + rank + '\'' +
                    ", rhit='" + rhit + '\'' +
                    ", hot='" + hot + '\'' +
                    ", rwin='" + rwin + '\'' +
                    '}';
        }
    }
}
