/*
 * Carries one not-yet-traced record as seven plain string fields, read and written through getters
 * and setters. No field is parsed or validated, so amounts, dates and multiples keep whatever text
 * was set, null included. equals and hashCode use all seven fields, so two records with the same
 * text are equal and interchangeable as map keys or list elements.
 */
package com.calrito.a8.entity;

/**
 * 未追号记录的信息
 * 
 */
public class UzhRecords {

    /**
     * 投注倍数
     */
    private String imulity;

    /**
     * 期号
     */
    private String cperiodid;

    /**
     * 未开始的标志
     */
    private String istate;

    /**
     * 投注时间
     */
    private String ccastdate;

    /**
     * 投注金额
     */
    private String icmoney;

    /**
     * 中奖号码
     */
    private String cawardcode;

    /**
     * 投注单编号
     */
    private String idetailid;

    /**
     * The multiple is kept as text and must be parsed before any arithmetic.
     */
    public String getImulity() {
        return imulity;
    }

    public void setImulity(String imulity) {
        this.imulity = imulity;
    }

    public String getCperiodid() {
        return cperiodid;
    }

    public void setCperiodid(String cperiodid) {
        this.cperiodid = cperiodid;
    }

    /**
     * No set of allowed values is enforced for istate; any string is stored.
     */
    public String getIstate() {
        return istate;
    }

    public void setIstate(String istate) {
        this.istate = istate;
    }

    public String getCcastdate() {
        return ccastdate;
    }

    public void setCcastdate(String ccastdate) {
        this.ccastdate = ccastdate;
    }

    /**
     * The amount is stored as text, so no rounding or currency handling happens in this class.
     */
    public String getIcmoney() {
        return icmoney;
    }

    public void setIcmoney(String icmoney) {
        this.icmoney = icmoney;
    }

    public String getCawardcode() {
        return cawardcode;
    }

    public void setCawardcode(String cawardcode) {
        this.cawardcode = cawardcode;
    }

    public String getIdetailid() {
        return idetailid;
    }

    public void setIdetailid(String idetailid) {
        this.idetailid = idetailid;
    }

    @Override
    public String toString() {
        return "UzhRecords [imulity=" + imulity + ", cperiodid=" + cperiodid + ", istate=" + istate
                + ", ccastdate=" + ccastdate + ", icmoney=" + icmoney + ", cawardcode=" + cawardcode
                + ", idetailid=" + idetailid + "]";
    }

    /**
     * Combines the seven field hashes in alphabetical field order with the multiplier 31, each
     * null counting as 0. With every field null the result is 31 to the seventh power, which
     * exceeds the int range and wraps.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cawardcode == null) ? 0 : cawardcode.hashCode());
        result = prime * result + ((ccastdate == null) ? 0 : ccastdate.hashCode());
        result = prime * result + ((cperiodid == null) ? 0 : cperiodid.hashCode());
        result = prime * result + ((icmoney == null) ? 0 : icmoney.hashCode());
        result = prime * result + ((idetailid == null) ? 0 : idetailid.hashCode());
        result = prime * result + ((imulity == null) ? 0 : imulity.hashCode());
        result = prime * result + ((istate == null) ? 0 : istate.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut. After it, a null argument or a different runtime class returns false
        // before any field is read.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UzhRecords other = (UzhRecords) obj;
        // Each field check accepts two nulls or two equal strings and returns false at the first
        // difference, so the checks after a mismatch never run.
        if (cawardcode == null) {
            if (other.cawardcode != null)
                return false;
        } else if (!cawardcode.equals(other.cawardcode))
            return false;
        if (ccastdate == null) {
            if (other.ccastdate != null)
                return false;
        } else if (!ccastdate.equals(other.ccastdate))
            return false;
        if (cperiodid == null) {
            if (other.cperiodid != null)
                return false;
        } else if (!cperiodid.equals(other.cperiodid))
            return false;
        if (icmoney == null) {
            if (other.icmoney != null)
                return false;
        } else if (!icmoney.equals(other.icmoney))
            return false;
        if (idetailid == null) {
            if (other.idetailid != null)
                return false;
        } else if (!idetailid.equals(other.idetailid))
            return false;
        if (imulity == null) {
            if (other.imulity != null)
                return false;
        } else if (!imulity.equals(other.imulity))
            return false;
        if (istate == null) {
            if (other.istate != null)
                return false;
        } else if (!istate.equals(other.istate))
            return false;
        // All seven fields matched; hashCode uses the same set, so equal records hash alike.
        return true;
    }

}
