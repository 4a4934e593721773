/*
 * Holds a single analysis value as a String, next to a nested AnalysisBean type of twelve String
 * fields. Each class has plain accessors and its own toString.
 */
package com.calrito.a8.entity;

public class ExpertRecommend {


    /**
     * A plain String. getAnalysis returns exactly what was set, or null if setAnalysis was never
     * called.
     */
    private String analysis;

    /**
     * Unlike the nested toString, this value is not quoted, so a null analysis prints as
     * ExpertRecommend{analysis=null}.
     */
    @Override
    public String toString() {
        return "ExpertRecommend{" +
                "analysis=" + analysis +
                '}';
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * Every field is a String, including type, so it cannot be compared with the int type fields
     * of other beans without parsing. All twelve fields start as null.
     */
    public static class AnalysisBean {

        private String amid;
        private String freeinfo;
        private String lasthit7;
        private String lastnum7;
        private String logo;
        private String matchid;
        private String money;
        private String name;
        private String nickid;
        private String prize;
        private String recent5;
        private String type;

        /**
         * Prints the fields in declaration order, each value single-quoted. An unset field appears
         * as, for example, amid='null'.
         */
        @Override
        public String toString() {
            return "AnalysisBean{" +
                    "amid='" + amid + '\'' +
                    ", freeinfo='" + freeinfo + '\'' +
                    ", lasthit7='" + lasthit7 + '\'' +
                    ", lastnum7='" + lastnum7 + '\'' +
                    ", logo='" + logo + '\'' +
                    ", matchid='" + matchid + '\'' +
                    ", money='" + money + '\'' +
                    ", name='" + name + '\'' +
                    ", nickid='" + nickid + '\'' +
                    ", prize='" + prize + '\'' +
                    ", recent5='" + recent5 + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        public String getAmid() {
            return amid;
        }

        public void setAmid(String amid) {
            this.amid = amid;
        }

        public String getFreeinfo() {
            return freeinfo;
        }

        public void setFreeinfo(String freeinfo) {
            this.freeinfo = freeinfo;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
