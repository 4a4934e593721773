/*
 * Holds one page of transaction history: the server's total record count, the offset to request
 * for the next page, and this page's rows. Both counters stay strings, so a caller must parse them
 * to use them as numbers.
 */
package com.calrito.a8.entity;

import java.util.ArrayList;
import java.util.List;

public class JiaoYiJiLuInfo {

	// 数据总条数
	private String total;
	// 下一页偏移量
	private String nextoffset;

	/**
	 * Starts as an empty list, so getRecords never returns null unless setRecords(null) is called.
	 * A caller can append rows without creating the list first.
	 */
	private List<JiaoYiItemInfo> records = new ArrayList<JiaoYiItemInfo>();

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

	public List<JiaoYiItemInfo> getRecords() {
		return records;
	}

	/**
	 * Stores the given list itself, without copying it, so later changes the caller makes to that
	 * list show up here.
	 */
	public void setRecords(List<JiaoYiItemInfo> records) {
		this.records = records;
	}

	@Override
	public String toString() {
		return "JiaoYiJiLuInfo [total=" + total + ", nextoffset=" + nextoffset
				+ ", records=" + records + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((nextoffset == null) ? 0 : nextoffset.hashCode());
		// Hashing the list makes the page's hash depend on every row's hashCode, so changing a row
		// after putting the page in a hash set moves its bucket.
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
		JiaoYiJiLuInfo other = (JiaoYiJiLuInfo) obj;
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
