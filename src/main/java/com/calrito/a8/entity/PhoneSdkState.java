/*
 * Carries a set of state strings that the comments tie to whether and how payment can be made,
 * plus three more strings with no comment. Every field is a plain String set and read through its
 * own accessor, with no parsing or check of its value, so callers decide what each value means.
 * toString, hashCode and equals all use all eight fields. Any difference in any field, including a
 * null against a value, makes two objects unequal.
 */
package com.calrito.a8.entity;

//是否可以支付
public class PhoneSdkState {
    //手机
    private String sjState;
    //信用
    private String xyState;
    //畅行
    private String cxState;
    //手机组合
    private String state;
    /**
     * zfb_company, zzstate and zfb_zh have no comment, and nothing in this class reads their
     * content; they only pass through the accessors, toString, hashCode and equals.
     */
    private String zfb_company;
    private String zzstate;
    private String zfb_zh;
    public String getSjState() {
        return sjState;
    }

    public void setSjState(String sjState) {
        this.sjState = sjState;
    }

    public String getXyState() {
        return xyState;
    }

    public void setXyState(String xyState) {
        this.xyState = xyState;
    }

    public String getCxState() {
        return cxState;
    }

    public void setCxState(String cxState) {
        this.cxState = cxState;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZfb_company() {
        return zfb_company;
    }

    public void setZfb_company(String zfb_company) {
        this.zfb_company = zfb_company;
    }

    public String getZzstate() {
        return zzstate;
    }

    public void setZzstate(String zzstate) {
        this.zzstate = zzstate;
    }

    public String getZfb_zh() {
        return zfb_zh;
    }

    public void setZfb_zh(String zfb_zh) {
        this.zfb_zh = zfb_zh;
    }

    /**
     * zfbState is declared below its accessors; Java finds class fields regardless of where they
     * are declared, so these accessors work the same as the others.
     */
    public String getZfbState() {
        return zfbState;
    }

    public void setZfbState(String zfbState) {
        this.zfbState = zfbState;
    }

    //微信 and 支付宝
    private String zfbState;

    /**
     * Prints the fields in declaration order, so zfbState comes last because it is declared after
     * the accessors.
     */
    @Override
    public String toString() {
        return "PhoneSdkState [sjState=" + sjState + ", xyState=" + xyState
                + ", cxState=" + cxState + ", state=" + state + ", zfb_company="
                + zfb_company + ", zzstate=" + zzstate + ", zfb_zh=" + zfb_zh
                + ", zfbState=" + zfbState + "]";
    }

    /**
     * Folds the eight fields in a different order from toString as result = 31 * result + hash,
     * with 0 for null; only the set of fields has to match equals, not their order. If only
     * cxState is set and hashes to h, the first step gives 31 + h and each later step just
     * multiplies by 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cxState == null) ? 0 : cxState.hashCode());
        result = prime * result + ((sjState == null) ? 0 : sjState.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + ((xyState == null) ? 0 : xyState.hashCode());
        result = prime * result + ((zfbState == null) ? 0 : zfbState.hashCode());
        result = prime * result
                + ((zfb_company == null) ? 0 : zfb_company.hashCode());
        result = prime * result
                + ((zfb_zh == null) ? 0 : zfb_zh.hashCode());
        result = prime * result
                + ((zzstate == null) ? 0 : zzstate.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact runtime class check means a subclass instance never equals this type, which
        // keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        PhoneSdkState other = (PhoneSdkState) obj;
        // Each field is compared null-safely: two nulls match, a null never matches a value, and
        // the first mismatch returns false.
        if (cxState == null) {
            if (other.cxState != null)
                return false;
        } else if (!cxState.equals(other.cxState))
            return false;
        if (sjState == null) {
            if (other.sjState != null)
                return false;
        } else if (!sjState.equals(other.sjState))
            return false;
        if (state == null) {
            if (other.state != null)
                return false;
        } else if (!state.equals(other.state))
            return false;
        if (xyState == null) {
            if (other.xyState != null)
                return false;
        } else if (!xyState.equals(other.xyState))
            return false;
        if (zfbState == null) {
            if (other.zfbState != null)
                return false;
        } else if (!zfbState.equals(other.zfbState))
            return false;
        if (zfb_company == null) {
            if (other.zfb_company != null)
                return false;
        } else if (!zfb_company.equals(other.zfb_company))
            return false;
        if (zfb_zh == null) {
            if (other.zfb_zh != null)
                return false;
        } else if (!zfb_zh.equals(other.zfb_zh))
            return false;
        if (zzstate == null) {
            if (other.zzstate != null)
                return false;
        } else if (!zzstate.equals(other.zzstate))
            return false;
        return true;
    }
    
}
