/*
 * Carries one page of ReflectItemInfo records with a total and the offset for the next request,
 * both kept as unparsed strings. toString, hashCode and equals all cover these three fields.
 */
package com.calrito.a8.entity;

import java.util.ArrayList;
import java.util.List;

public class ReflectInfo {
	//总共多少条
	private String total;
	//下一次的offset
	private String nextoffset;
	/**
	 * Starts as an empty ArrayList, so getRecords returns an empty list rather than null until
	 * setRecords replaces it; setRecords keeps the given reference, even null.
	 */
	private List<ReflectItemInfo> records=new ArrayList<ReflectItemInfo>();
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getNextoffset() {
		return nextoffset;
	}
	public void setNextoffset(String nextoffset) {
		this.nextoffset = nextoffset;
	}
	public List<ReflectItemInfo> getRecords() {
		return records;
	}
	public void setRecords(List<ReflectItemInfo> records) {
		this.records = records;
	}
	@Override
	public String toString() {
		return "ReflectInfo [total=" + total + ", nextoffset=" + nextoffset
				+ ", records=" + records + "]";
	}
	@Override
	public int hashCode() {
		// On a fresh object total and nextoffset are null and the empty list hashes to 1, giving
		// 31 * (31 * (31 * 1 + 0) + 1) + 0 = 29822.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((nextoffset == null) ? 0 : nextoffset.hashCode());
		result = prime * result + ((records == null) ? 0 : records.hashCode());
		result = prime * result + ((total == null) ? 0 : total.hashCode());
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
		ReflectInfo other = (ReflectInfo) obj;
		if (nextoffset == null) {
			if (other.nextoffset != null)
				return false;
		} else if (!nextoffset.equals(other.nextoffset))
			return false;
		if (records == null) {
			if (other.records != null)
				return false;
		} else if (!records.equals(other.records))
			return false;
		if (total == null) {
			if (other.total != null)
				return false;
		} else if (!total.equals(other.total))
			return false;
		return true;
	}
	
	
}
