/*
 * Holds one joint-purchase participant: nickname, purchase time and purchase count, all kept as
 * raw strings. It does not override equals or hashCode, so equality is by object identity.
 */
package com.calrito.a8.entity;

public class HemaiUser {
	/**
	 * 用户名
	 */
	private String nickid;
	/**
	 * 购买时间
	 */
	private String buydate;
	/**
	 * 购买数量
	 */
	private String bnum;

	public String getNickid() {
		return nickid;
	}

	public void setNickid(String nickid) {
		this.nickid = nickid;
	}

	public String getBuydate() {
		return buydate;
	}

	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}

	public String getBnum() {
		return bnum;
	}

	public void setBnum(String bnum) {
		this.bnum = bnum;
	}

	@Override
	public String toString() {
		return "HemaiUser [nickid=" + nickid + ", buydate=" + buydate
				+ ", bnum=" + bnum + "]";
	}

}
