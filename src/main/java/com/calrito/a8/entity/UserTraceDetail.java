/*
 * Holds the detail of one user's trace as plain string fields plus two lists of ZhRecords, and
 * compares instances by value. Callers fill it through the setters and read it back through the
 * getters. No field is parsed, checked or derived from another, so counts, amounts and states stay
 * exactly as they were set. The three AUTOCANCEL_* constants give the string codes for the
 * autocancel field. hashCode and equals read the same sixteen fields, which keeps equal objects
 * hashing alike.
 */
package com.calrito.a8.entity;

import java.util.List;

/**
 * 用户追号详情的信息的封装类
 * 
 */
public class UserTraceDetail {

    /**
     * 是否不自动撤单
     */
    public static String AUTOCANCEL_NO = "0";

    /**
     * 是否中奖后自动撤单
     */
    public static String AUTOCANCEL_WIN = "1";

    /**
     * 是否盈利后自动撤单
     */
    public static String AUTOCANCEL_GAINS = "2";

    /**
     * 彩种编号
     */
    private String lottype;

    /**
     * 总期数
     */
    private String totalcount;

    /**
     * 已完成期数
     */
    private String finishcount;

    /**
     * 中奖之前的已完成 金额
     */
    private String totalmoney;

    /**
     * 追号记录
     */
    private List<ZhRecords> zhRecords;

    /**
     * 未追号记录
     */
    private List<ZhRecords> uzhRecords;

    /**
     * 状态 0：未追号、1：追号中、2：已完成、3：出错、4 中奖停追
     */
    private String state;

    /**
     * 起始期
     */
    private String start;

    /**
     * 派奖奖金
     */
    private String getmoney;

    /**
     * 投注号码
     */
    private String code;

    /**
     * 投注倍数
     */
    private String beishuarray;

    /**
     * 是否自动撤单 0 不自动撤单 1 中奖后 2 盈利后
     */
    private String autocancel;

    /**
     * 中奖之前的取消的总 金额
     */
    private String cancelmoney;

    /**
     * 时间
     */
    private String time;

    /**
     * 已完成 金额
     */
    private String finishmoney;

    /**
     * 已完成 的成功中奖的期数
     */
    private String successcount;

    /**
     * Every amount and count in this class is a String. The setters store the given value, null
     * included, without parsing, so any arithmetic on finishmoney or successcount has to convert
     * it first.
     */
    public String getFinishmoney() {
        return finishmoney;
    }

    public void setFinishmoney(String finishmoney) {
        this.finishmoney = finishmoney;
    }

    public String getSuccesscount() {
        return successcount;
    }

    public void setSuccesscount(String successcount) {
        this.successcount = successcount;
    }

    /**
     * Returns the list object held by this instance, not a copy, so adding to it or removing from
     * it changes this object's equals and hashCode results.
     */
    public List<ZhRecords> getZhRecords() {
        return zhRecords;
    }

    public void setZhRecords(List<ZhRecords> zhRecords) {
        this.zhRecords = zhRecords;
    }

    /**
     * This list holds ZhRecords elements, the same element type as zhRecords. Like that getter, it
     * hands out the stored list itself.
     */
    public List<ZhRecords> getUzhRecords() {
        return uzhRecords;
    }

    public void setUzhRecords(List<ZhRecords> uzhRecords) {
        this.uzhRecords = uzhRecords;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLottype() {
        return lottype;
    }

    public void setLottype(String lottype) {
        this.lottype = lottype;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getFinishcount() {
        return finishcount;
    }

    public void setFinishcount(String finishcount) {
        this.finishcount = finishcount;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getState() {
        return state;
    }

    /**
     * Any string is accepted; nothing restricts state to the five codes listed on the field.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getGetmoney() {
        return getmoney;
    }

    public void setGetmoney(String getmoney) {
        this.getmoney = getmoney;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBeishuarray() {
        return beishuarray;
    }

    public void setBeishuarray(String beishuarray) {
        this.beishuarray = beishuarray;
    }

    public String getAutocancel() {
        return autocancel;
    }

    /**
     * The value is not checked against AUTOCANCEL_NO, AUTOCANCEL_WIN or AUTOCANCEL_GAINS; whatever
     * string, or null, is passed is stored.
     */
    public void setAutocancel(String autocancel) {
        this.autocancel = autocancel;
    }

    public String getCancelmoney() {
        return cancelmoney;
    }

    public void setCancelmoney(String cancelmoney) {
        this.cancelmoney = cancelmoney;
    }

    @Override
    public String toString() {
        // A null field prints as the text null. Each list prints through its own toString, so the
        // output includes every record in zhRecords and uzhRecords.
        return "UserTraceDetail [lottype=" + lottype + ", totalcount=" + totalcount + ", finishcount="
                + finishcount + ", totalmoney=" + totalmoney + ", zhRecords=" + zhRecords + ", uzhRecords="
                + uzhRecords + ", state=" + state + ", start=" + start + ", getmoney=" + getmoney + ", code="
                + code + ", beishuarray=" + beishuarray + ", autocancel=" + autocancel + ", cancelmoney="
                + cancelmoney + ", time=" + time + ", finishmoney=" + finishmoney + ", successcount="
                + successcount + "]";
    }

    @Override
    public int hashCode() {
        // Folds the sixteen fields, in a fixed order, into one int: the running value is
        // multiplied by 31 before each field's hash is added, and a null field adds 0. Example:
        // with only autocancel set to "0", whose String hash is 48, the first step gives 31 * 1 +
        // 48 = 79. Each of the fifteen null fields after it then only multiplies by 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((autocancel == null) ? 0 : autocancel.hashCode());
        result = prime * result + ((beishuarray == null) ? 0 : beishuarray.hashCode());
        result = prime * result + ((cancelmoney == null) ? 0 : cancelmoney.hashCode());
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + ((finishcount == null) ? 0 : finishcount.hashCode());
        result = prime * result + ((finishmoney == null) ? 0 : finishmoney.hashCode());
        result = prime * result + ((getmoney == null) ? 0 : getmoney.hashCode());
        result = prime * result + ((lottype == null) ? 0 : lottype.hashCode());
        result = prime * result + ((start == null) ? 0 : start.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + ((successcount == null) ? 0 : successcount.hashCode());
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        result = prime * result + ((totalcount == null) ? 0 : totalcount.hashCode());
        result = prime * result + ((totalmoney == null) ? 0 : totalmoney.hashCode());
        result = prime * result + ((uzhRecords == null) ? 0 : uzhRecords.hashCode());
        result = prime * result + ((zhRecords == null) ? 0 : zhRecords.hashCode());
        // Products past the int range wrap around silently; the result is still the same for equal
        // field values.
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference counts as equal at once, skipping the sixteen field checks.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The runtime classes must match exactly, so an instance of a subclass is never equal to a
        // plain UserTraceDetail, even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        UserTraceDetail other = (UserTraceDetail) obj;
        // Each block below compares one field null-safely: two nulls match, a null against a value
        // fails, and otherwise equals decides. The first mismatch returns false.
        if (autocancel == null) {
            if (other.autocancel != null)
                return false;
        } else if (!autocancel.equals(other.autocancel))
            return false;
        if (beishuarray == null) {
            if (other.beishuarray != null)
                return false;
        } else if (!beishuarray.equals(other.beishuarray))
            return false;
        if (cancelmoney == null) {
            if (other.cancelmoney != null)
                return false;
        } else if (!cancelmoney.equals(other.cancelmoney))
            return false;
        if (code == null) {
            if (other.code != null)
                return false;
        } else if (!code.equals(other.code))
            return false;
        if (finishcount == null) {
            if (other.finishcount != null)
                return false;
        } else if (!finishcount.equals(other.finishcount))
            return false;
        if (finishmoney == null) {
            if (other.finishmoney != null)
                return false;
        } else if (!finishmoney.equals(other.finishmoney))
            return false;
        if (getmoney == null) {
            if (other.getmoney != null)
                return false;
        } else if (!getmoney.equals(other.getmoney))
            return false;
        if (lottype == null) {
            if (other.lottype != null)
                return false;
        } else if (!lottype.equals(other.lottype))
            return false;
        if (start == null) {
            if (other.start != null)
                return false;
        } else if (!start.equals(other.start))
            return false;
        if (state == null) {
            if (other.state != null)
                return false;
        } else if (!state.equals(other.state))
            return false;
        if (successcount == null) {
            if (other.successcount != null)
                return false;
        } else if (!successcount.equals(other.successcount))
            return false;
        if (time == null) {
            if (other.time != null)
                return false;
        } else if (!time.equals(other.time))
            return false;
        if (totalcount == null) {
            if (other.totalcount != null)
                return false;
        } else if (!totalcount.equals(other.totalcount))
            return false;
        if (totalmoney == null) {
            if (other.totalmoney != null)
                return false;
        } else if (!totalmoney.equals(other.totalmoney))
            return false;
        // List equality needs the same size and pairwise equal elements in the same order, so the
        // same records in another order make the objects unequal.
        if (uzhRecords == null) {
            if (other.uzhRecords != null)
                return false;
        } else if (!uzhRecords.equals(other.uzhRecords))
            return false;
        if (zhRecords == null) {
            if (other.zhRecords != null)
                return false;
        } else if (!zhRecords.equals(other.zhRecords))
            return false;
        // Reached only when all sixteen fields matched. hashCode reads the same fields, so equal
        // objects give equal hash codes.
        return true;
    }

}
