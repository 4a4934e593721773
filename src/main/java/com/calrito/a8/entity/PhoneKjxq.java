/*
 * Pairs a stop time, kept as an unparsed string, with a list of PrizeLevel entries; values pass
 * straight through the accessors, and equality and hashing cover both fields.
 */
package com.calrito.a8.entity;

import java.util.List;

public class PhoneKjxq {
	//截止时间
	private String stopSendPrizeTime;
	private List<PrizeLevel> prizeLevel;
	public String getStopSendPrizeTime() {
		return stopSendPrizeTime;
	}
	public void setStopSendPrizeTime(String stopSendPrizeTime) {
		this.stopSendPrizeTime = stopSendPrizeTime;
	}
	public List<PrizeLevel> getPrizeLevel() {
		return prizeLevel;
	}
	public void setPrizeLevel(List<PrizeLevel> prizeLevel) {
		this.prizeLevel = prizeLevel;
	}
	/**
	 * With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961; a non-null list contributes a
	 * hash that depends on its elements and their order.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((prizeLevel == null) ? 0 : prizeLevel.hashCode());
		result = prime * result + ((stopSendPrizeTime == null) ? 0 : stopSendPrizeTime.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PhoneKjxq other = (PhoneKjxq) obj;
		if (prizeLevel == null) {
			if (other.prizeLevel != null)
				return false;
		} else if (!prizeLevel.equals(other.prizeLevel))
			return false;
		if (stopSendPrizeTime == null) {
			if (other.stopSendPrizeTime != null)
				return false;
		} else if (!stopSendPrizeTime.equals(other.stopSendPrizeTime))
			return false;
		return true;
	}
	
}
