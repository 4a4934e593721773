/*
 * Holds one account transaction row. Every field is a raw string, including amounts, balance,
 * bonus credit, order and plan identifiers. Nothing is parsed, so any arithmetic on the amounts
 * has to convert the strings first. equals and hashCode cover all thirteen fields, so two rows
 * count as equal only when every string matches, with null matching only null.
 */
package com.calrito.a8.entity;

public class JiaoYiItemInfo {
	/**
	 * 交易金额
	 */
	private String imoney;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 余额
	 */
	private String ibalance;
	/**
	 * 标识号码
	 */
	private String ichargeid;
	/**
	 * 业务类型
	 */
	private String ibiztype;
	/**
	 * 摘要
	 */
	private String cmemo;
	/**
	 * 计入奖金
	 */
	private String omoney;
	/**
	 * 摘要码
	 */
	private String row;
	/**
	 * 订单号
	 */
	private String itype;
	/**
	 * 方案编号
	 */
	private String zid;
	/**
	 * 彩种
	 */
	private String projid;
	/**
	 * These two fields have no doc comment. Like the rest, they take part in toString, equals and
	 * hashCode.
	 */
	private String caijin;
	private String flag;

	public String getCaijin() {
		return caijin;
	}

	public void setCaijin(String caijin) {
		this.caijin = caijin;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getZid() {
		return zid;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	public String getProjid() {
		return projid;
	}

	public void setProjid(String projid) {
		this.projid = projid;
	}

	public String getImoney() {
		return imoney;
	}

	public void setImoney(String imoney) {
		this.imoney = imoney;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIbalance() {
		return ibalance;
	}

	public void setIbalance(String ibalance) {
		this.ibalance = ibalance;
	}

	public String getIchargeid() {
		return ichargeid;
	}

	public void setIchargeid(String ichargeid) {
		this.ichargeid = ichargeid;
	}

	public String getIbiztype() {
		return ibiztype;
	}

	public void setIbiztype(String ibiztype) {
		this.ibiztype = ibiztype;
	}

	public String getCmemo() {
		return cmemo;
	}

	public void setCmemo(String cmemo) {
		this.cmemo = cmemo;
	}

	public String getOmoney() {
		return omoney;
	}

	public void setOmoney(String omoney) {
		this.omoney = omoney;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	@Override
	public String toString() {
		// Lists all thirteen fields, so a row that is logged or shown in a debugger shows the
		// complete server payload.
		return "JiaoYiItemInfo [imoney=" + imoney + ", time=" + time
				+ ", ibalance=" + ibalance + ", ichargeid=" + ichargeid
				+ ", ibiztype=" + ibiztype + ", cmemo=" + cmemo + ", omoney="
				+ omoney + ", row=" + row + ", itype=" + itype + ", zid=" + zid
				+ ", projid=" + projid + ", caijin=" + caijin + ", flag="
				+ flag + "]";
	}

	@Override
	public int hashCode() {
		// Combines the fields with multiplier 31 in a fixed order, where a null field adds 0.
		// Reordering the lines changes the hash values but not equality. Dropping a field that
		// equals still checks would break the hashing rules for collections.
		final int prime = 31;
		int result = 1;
		// The fields are hashed alphabetically first, then caijin and flag are appended; equals
		// follows the same order.
		result = prime * result + ((cmemo == null) ? 0 : cmemo.hashCode());
		result = prime * result
				+ ((ibalance == null) ? 0 : ibalance.hashCode());
		result = prime * result
				+ ((ibiztype == null) ? 0 : ibiztype.hashCode());
		result = prime * result
				+ ((ichargeid == null) ? 0 : ichargeid.hashCode());
		result = prime * result + ((imoney == null) ? 0 : imoney.hashCode());
		result = prime * result + ((itype == null) ? 0 : itype.hashCode());
		result = prime * result + ((omoney == null) ? 0 : omoney.hashCode());
		result = prime * result + ((projid == null) ? 0 : projid.hashCode());
		result = prime * result + ((row == null) ? 0 : row.hashCode());
		result = prime * result + ((time == null) ? 0 : time.hashCode());
		result = prime * result + ((zid == null) ? 0 : zid.hashCode());
		result = prime * result + ((caijin == null) ? 0 : caijin.hashCode());
		result = prime * result + ((flag == null) ? 0 : flag.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact-class check means a subclass row never equals a JiaoYiItemInfo, even with the
		// same field values.
		if (getClass() != obj.getClass())
			return false;
		JiaoYiItemInfo other = (JiaoYiItemInfo) obj;
		// Each field is compared with a null-aware test, and the method returns false at the first
		// field that differs.
		if (cmemo == null) {
			if (other.cmemo != null)
				return false;
		} else if (!cmemo.equals(other.cmemo))
			return false;
		if (ibalance == null) {
			if (other.ibalance != null)
				return false;
		} else if (!ibalance.equals(other.ibalance))
			return false;
		if (ibiztype == null) {
			if (other.ibiztype != null)
				return false;
		} else if (!ibiztype.equals(other.ibiztype))
			return false;
		if (ichargeid == null) {
			if (other.ichargeid != null)
				return false;
		} else if (!ichargeid.equals(other.ichargeid))
			return false;
		if (imoney == null) {
			if (other.imoney != null)
				return false;
		} else if (!imoney.equals(other.imoney))
			return false;
		if (itype == null) {
			if (other.itype != null)
				return false;
		} else if (!itype.equals(other.itype))
			return false;
		if (omoney == null) {
			if (other.omoney != null)
				return false;
		} else if (!omoney.equals(other.omoney))
			return false;
		if (projid == null) {
			if (other.projid != null)
				return false;
		} else if (!projid.equals(other.projid))
			return false;
		if (row == null) {
			if (other.row != null)
				return false;
		} else if (!row.equals(other.row))
			return false;
		if (time == null) {
			if (other.time != null)
				return false;
		} else if (!time.equals(other.time))
			return false;
		if (zid == null) {
			if (other.zid != null)
				return false;
		} else if (!zid.equals(other.zid))
			return false;
		if (caijin == null) {
			if (other.caijin != null)
				return false;
		} else if (!caijin.equals(other.caijin))
			return false;
		if (flag == null) {
			if (other.flag != null)
				return false;
		} else if (!flag.equals(other.flag))
			return false;
		return true;
	}

}
