/*
 * Holds a list of AnlaystBean records, each a flat set of counters and profile strings with plain
 * getters and setters and no logic. Values are stored as given. Most counters are Strings, while
 * type, iflag, iincome, state and the four month fields are ints. Callers must parse the String
 * fields themselves and cannot tell an int that was never set from 0.
 */
package com.calrito.a8.entity;

import java.util.List;

public class ExpertBean {
    /**
     * Null until setAnlayst is called. The getter hands back this same list, so edits by callers
     * change the bean.
     */
    private List<AnlaystBean> anlayst;
    public List<AnlaystBean> getAnlayst(){
        return anlayst;
    }
    public void setAnlayst(List<AnlaystBean> anlayst){
        this.anlayst = anlayst;
    }
    /**
     * A static nested class, so it is created without an ExpertBean instance, as new
     * ExpertBean.AnlaystBean().
     */
    public static class AnlaystBean{
        /**
         * String fields default to null, and nothing in this class fills them.
         */
        private String cnickid;
        private String weekhit;
        private String weekmoney;
        private String weeknum;
        private String weekwin;
        private String nickid;
        private String activedate;
        private String logo;
        private String curcombo;
        /**
         * Int fields default to 0 and accept any value, negatives included.
         */
        private int type;
        private int iflag;
        private int iincome;
        private String info;
        private String summoney;
        private String sumwin;
        /**
         * crecent5 is held as one String, and this class does not split it.
         */
        private String crecent5;
        private String cmodifydate;
        private int state;
        /**
         * maxcombo and curcombo are Strings, so comparing them as numbers needs parsing first,
         * since string order puts "10" before "9".
         */
        private String maxcombo;
        private String lasthit30;
        private String lastmoney30;
        private String lastnum30;
        private String lastwin30;
        private String allhit;
        /**
         * The fields ending in 30 and 7 are Strings, while the month-prefixed ones are ints, so
         * code that combines them must convert one side.
         */
        private String allnum;
        private String lastmoney7;
        private String lasthit7;
        private String lastnum7;
        /**
         * The month-prefixed counters are ints, so reading one that was never set gives 0, not
         * null.
         */
        private int monthhit;
        private int monthmoney;
        private int monthnum;
        private int monthwin;
        private String hot;
        private String lastwin7;
        /**
         * The getters and setters do not follow the field order; each one only reads or writes its
         * own field.
         */
        public String getCnickid(){
            return cnickid;
        }
        public void setCnickid(String cnickid){
            this.cnickid = cnickid;
        }
        public String getWeekhit(){
            return weekhit;
        }
        public void setWeekhit(String weekhit){
            this.weekhit = weekhit;
        }
        public String getNickid(){
            return nickid;
        }
        public void setNickid(String nickid){
            this.nickid = nickid;
        }
        public String getActivedate(){
            return activedate;
        }
        public void setActivedate(String activedate){
            this.activedate = activedate;
        }
        public String getWeekmoney(){
            return weekmoney;
        }
        public void setWeekmoney(String weekmoney){
            this.weekmoney = weekmoney;
        }
        /**
         * Returns 0 both when state was never set and when it was set to 0.
         */
        public int getState(){
            return state;
        }
        public void setState(int state){
            this.state = state;
        }
        public String getMaxcombo(){
            return maxcombo;
        }
        public void setMaxcombo(String maxcombo){
            this.maxcombo = maxcombo;
        }
        public String getLasthit30(){
            return lasthit30;
        }
        public void setLasthit30(String lasthit30){
            this.lasthit30 = lasthit30;
        }
        public int getType(){
            return type;
        }
        public void setType(int type){
            this.type = type;
        }
        public String getCmodifydate(){
            return cmodifydate;
        }
        public void setCmodifydate(String cmodifydate){
            this.cmodifydate = cmodifydate;
        }
        public String getLastmoney30(){
            return lastmoney30;
        }
        public void setLastmoney30(String lastmoney30){
            this.lastmoney30 = lastmoney30;
        }
        public String getLastnum30(){
            return lastnum30;
        }
        public void setLastnum30(String lastnum30){
            this.lastnum30 = lastnum30;
        }
        /**
         * As with state, an iflag of 0 may mean it was never set.
         */
        public int getIflag(){
            return iflag;
        }
        public void setIflag(int iflag){
            this.iflag = iflag;
        }
        public String getInfo(){
            return info;
        }
        public void setInfo(String info){
            this.info = info;
        }
        /**
         * Returned as an int, so no parsing is needed, unlike weekmoney and lastmoney30.
         */
        public int getMonthmoney(){
            return monthmoney;
        }
        public void setMonthmoney(int monthmoney){
            this.monthmoney = monthmoney;
        }
        public String getLastwin30(){
            return lastwin30;
        }
        public void setLastwin30(String lastwin30){
            this.lastwin30 = lastwin30;
        }
        public String getAllhit(){
            return allhit;
        }
        public void setAllhit(String allhit){
            this.allhit = allhit;
        }
        public String getAllnum(){
            return allnum;
        }
        public void setAllnum(String allnum){
            this.allnum = allnum;
        }
        public String getWeeknum(){
            return weeknum;
        }
        public void setWeeknum(String weeknum){
            this.weeknum = weeknum;
        }
        public String getLastmoney7(){
            return lastmoney7;
        }
        public void setLastmoney7(String lastmoney7){
            this.lastmoney7 = lastmoney7;
        }
        public int getMonthhit(){
            return monthhit;
        }
        public void setMonthhit(int monthhit){
            this.monthhit = monthhit;
        }
        public String getLasthit7(){
            return lasthit7;
        }
        public void setLasthit7(String lasthit7){
            this.lasthit7 = lasthit7;
        }
        public String getLastnum7(){
            return lastnum7;
        }
        public void setLastnum7(String lastnum7){
            this.lastnum7 = lastnum7;
        }
        /**
         * summoney and sumwin are Strings, so totals must be parsed before any arithmetic.
         */
        public String getSummoney(){
            return summoney;
        }
        public void setSummoney(String summoney){
            this.summoney = summoney;
        }
        /**
         * logo is stored as any String, and this class does not check its form.
         */
        public String getLogo(){
            return logo;
        }
        public void setLogo(String logo){
            this.logo = logo;
        }
        public String getLastwin7(){
            return lastwin7;
        }
        public void setLastwin7(String lastwin7){
            this.lastwin7 = lastwin7;
        }
        public String getCurcombo(){
            return curcombo;
        }
        public void setCurcombo(String curcombo){
            this.curcombo = curcombo;
        }
        public String getWeekwin(){
            return weekwin;
        }
        public void setWeekwin(String weekwin){
            this.weekwin = weekwin;
        }
        public int getMonthwin(){
            return monthwin;
        }
        public void setMonthwin(int monthwin){
            this.monthwin = monthwin;
        }
        public int getIincome(){
            return iincome;
        }
        public void setIincome(int iincome){
            this.iincome = iincome;
        }
        public String getSumwin(){
            return sumwin;
        }
        public void setSumwin(String sumwin){
            this.sumwin = sumwin;
        }
        /**
         * hot is a String, not a boolean, so callers decide which text counts as set.
         */
        public String getHot(){
            return hot;
        }
        public void setHot(String hot){
            this.hot = hot;
        }
        public int getMonthnum(){
            return monthnum;
        }
        public void setMonthnum(int monthnum){
            this.monthnum = monthnum;
        }
        /**
         * Last accessor pair. The class defines no equals, hashCode or toString, so two beans with
         * the same values are still unequal.
         */
        public String getCrecent5(){
            return crecent5;
        }
        public void setCrecent5(String crecent5){
            this.crecent5 = crecent5;
        }

    }
}
