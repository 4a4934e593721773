/*
 * Carries one record as ten String fields with bean accessors, plus equality and hashing over all
 * ten fields. The only constructor is the implicit no-argument one, so callers fill a record
 * through its setters and read the values back unchanged. The class also exposes status codes as
 * public static String fields. ISTATE_COMPLETE and IAWARD_COMPLETE both hold "2", so a code only
 * has a meaning when it is compared against the field it belongs to. equals and hashCode read the
 * same fields, so two records with identical strings act as one key in hashed collections.
 */
package com.calrito.a8.entity;

public class ZhRecords {
	
	/**
	 * Every field is a String, including those the notes call amounts or multiples, so any
	 * arithmetic needs parsing by the caller. Each field stays null until its setter runs.
	 */
	private String iaward;				//赛事中奖状态
	private String imulity;				//投注倍数
	private String cperiodid;			//彩期编号
	private String istate;				//赛事状态
	private String iamoney;				//赛事金额
	private String status;				//合买进度状态码
	private String ccastdate;			//赛事投注日期（中奖时为空）
	private String icmoney;				//赛事用户已参与金额
	private String cawardcode;			//投注的赛果（中奖时没有值）
	private String idetailid;			//合买详细ID
	
	/**
	 * 未开奖
	 */
	public static String ISTATE_NOT_YET = "0";
	
	/**
	 * 投注中
	 */
	public static String ISTATE_BETTING = "1";
	
	/**
	 * 投注完成
	 */
	public static String ISTATE_COMPLETE = "2";
	
	/**
	 * 订单取消
	 */
	public static String ISTATE_CANCEL = "4";
	
	/**
	 * 中奖抽成完成
	 */
	public static String IAWARD_COMPLETE = "2";	
	
	/**
	 * The accessors do no parsing, trimming or null checks. Whatever string is set, including null
	 * or an empty string, comes back as is.
	 */
	public String getIaward() {
		return iaward;
	}

	public void setIaward(String iaward) {
		this.iaward = iaward;
	}

	public String getIamoney() {
		return iamoney;
	}

	public void setIamoney(String iamoney) {
		this.iamoney = iamoney;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	/**
	 * Prints every field by name in declaration order and shows null for unset fields.
	 */
	@Override
	public String toString() {
		return "ZhRecords [iaward=" + iaward + ", imulity=" + imulity
				+ ", cperiodid=" + cperiodid + ", istate=" + istate
				+ ", iamoney=" + iamoney + ", status=" + status
				+ ", ccastdate=" + ccastdate + ", icmoney=" + icmoney
				+ ", cawardcode=" + cawardcode + ", idetailid=" + idetailid
				+ "]";
	}

	/**
	 * Folds the ten fields in alphabetical order as result = 31 * result + fieldHash, with a null
	 * field counting as 0. With every field null, the result is 31 to the tenth power wrapped to
	 * int. Changing any field after the object has been added to a HashSet, or used as a HashMap
	 * key, changes this value and strands the entry.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((cawardcode == null) ? 0 : cawardcode.hashCode());
		result = prime * result
				+ ((ccastdate == null) ? 0 : ccastdate.hashCode());
		result = prime * result
				+ ((cperiodid == null) ? 0 : cperiodid.hashCode());
		result = prime * result + ((iamoney == null) ? 0 : iamoney.hashCode());
		result = prime * result + ((iaward == null) ? 0 : iaward.hashCode());
		result = prime * result + ((icmoney == null) ? 0 : icmoney.hashCode());
		result = prime * result
				+ ((idetailid == null) ? 0 : idetailid.hashCode());
		result = prime * result + ((imulity == null) ? 0 : imulity.hashCode());
		result = prime * result + ((istate == null) ? 0 : istate.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		return result;
	}

	/**
	 * Two records are equal only when all ten fields match, and null matches only null. These are
	 * the same fields hashCode uses, so equal records always hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing runtime classes instead of using instanceof means a subclass instance is never
		// equal to a plain ZhRecords, even when every field is identical.
		if (getClass() != obj.getClass())
			return false;
		ZhRecords other = (ZhRecords) obj;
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
		if (iamoney == null) {
			if (other.iamoney != null)
				return false;
		} else if (!iamoney.equals(other.iamoney))
			return false;
		if (iaward == null) {
			if (other.iaward != null)
				return false;
		} else if (!iaward.equals(other.iaward))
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
		if (status == null) {
			if (other.status != null)
				return false;
		} else if (!status.equals(other.status))
			return false;
		return true;
	}

}
