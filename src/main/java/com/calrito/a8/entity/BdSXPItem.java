/*
 * Holds one row of string codes with four selection flags, a selection list, a count and a map of
 * named doubles, and serves as an IAdapterItem. Unlike the other item types it defines value
 * equality. equals and hashCode both cover codes by content, all four flags, the list, the map and
 * the count, so two items built from equal data match and hash alike. Ordering uses only the
 * integer value of codes[1] and ignores every other field.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BdSXPItem implements IAdapterItem, Comparable<BdSXPItem> {
	private String codes[];

	private boolean odd_sd_select;

	private boolean odd_ss_select;

	private boolean odd_xd_select;

	private boolean odd_xs_select;

	private ArrayList<String> odd_select;

	private int selectNum;

	private HashMap<String, Double> odd_sp;

	/**
	 * Stores the array, list and map references without copying, so mutating them afterwards
	 * changes this item's equality and hash.
	 */
	public BdSXPItem(String[] codes, boolean odd_sd_select, boolean odd_ss_select, boolean odd_xd_select, boolean odd_xs_select,
			ArrayList<String> odd_select, int selectNum, HashMap<String, Double> odd_sp) {
		super();
		this.codes = codes;
		this.odd_sd_select = odd_sd_select;
		this.odd_ss_select = odd_ss_select;
		this.odd_xd_select = odd_xd_select;
		this.odd_xs_select = odd_xs_select;
		this.odd_select = odd_select;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
	}

	public String[] getCodes() {
		return codes;
	}

	public void setCodes(String[] codes) {
		this.codes = codes;
	}

	public boolean isOdd_sd_select() {
		return odd_sd_select;
	}

	public void setOdd_sd_select(boolean odd_sd_select) {
		this.odd_sd_select = odd_sd_select;
	}

	public boolean isOdd_ss_select() {
		return odd_ss_select;
	}

	public void setOdd_ss_select(boolean odd_ss_select) {
		this.odd_ss_select = odd_ss_select;
	}

	public boolean isOdd_xd_select() {
		return odd_xd_select;
	}

	public void setOdd_xd_select(boolean odd_xd_select) {
		this.odd_xd_select = odd_xd_select;
	}

	public boolean isOdd_xs_select() {
		return odd_xs_select;
	}

	public void setOdd_xs_select(boolean odd_xs_select) {
		this.odd_xs_select = odd_xs_select;
	}

	public ArrayList<String> getOdd_select() {
		return odd_select;
	}

	public void setOdd_select(ArrayList<String> odd_select) {
		this.odd_select = odd_select;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	public void setOdd_sp(HashMap<String, Double> odd_sp) {
		this.odd_sp = odd_sp;
	}

	@Override
	public String toString() {
		return "BdSXPItem [codes=" + Arrays.toString(codes) + ", odd_sd_select=" + odd_sd_select + ", odd_ss_select=" + odd_ss_select
				+ ", odd_xd_select=" + odd_xd_select + ", odd_xs_select=" + odd_xs_select + ", odd_select=" + odd_select + ", selectNum=" + selectNum
				+ ", odd_sp=" + odd_sp + "]";
	}

	/**
	 * Uses the 31-multiplier scheme. 1231 and 1237 are the values Boolean.hashCode gives for true
	 * and false, and Arrays.hashCode hashes the array by content rather than by identity. Every
	 * field can be changed by a setter, and changing one after the item is stored as a HashSet
	 * element or HashMap key leaves it in a bucket that no longer matches its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(codes);
		result = prime * result + (odd_sd_select ? 1231 : 1237);
		result = prime * result + ((odd_select == null) ? 0 : odd_select.hashCode());
		result = prime * result + ((odd_sp != null) ? odd_sp.hashCode() : 0);
		result = prime * result + (odd_ss_select ? 1231 : 1237);
		result = prime * result + (odd_xd_select ? 1231 : 1237);
		result = prime * result + (odd_xs_select ? 1231 : 1237);
		result = prime * result + selectNum;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a
		// BdSXPItem.
		if (getClass() != obj.getClass())
			return false;
		BdSXPItem other = (BdSXPItem) obj;
		// Compares by content, so two distinct arrays holding the same strings in the same order
		// count as equal.
		if (!Arrays.equals(codes, other.codes))
			return false;
		if (odd_sd_select != other.odd_sd_select)
			return false;
		// Null-safe: two null lists match, while one null and one non-null list do not.
		if (odd_select == null) {
			if (other.odd_select != null)
				return false;
		} else if (!odd_select.equals(other.odd_select))
			return false;
		if (odd_sp == null) {
			if (other.odd_sp != null)
				return false;
		} else if (!odd_sp.equals(other.odd_sp))
			return false;
		if (odd_ss_select != other.odd_ss_select)
			return false;
		if (odd_xd_select != other.odd_xd_select)
			return false;
		if (odd_xs_select != other.odd_xs_select)
			return false;
		if (selectNum != other.selectNum)
			return false;
		return true;
	}

	@Override
	public long getItemId() {
		return 0;
	}

	@Override
	public int compareTo(BdSXPItem another) {
		// i stays 0 when parsing fails, so a missing or unparsable codes[1] compares as equal to
		// anything.
		int i = 0;
		try {
			Integer index1 = Integer.valueOf(codes[1]);
			Integer index2 = Integer.valueOf(another.codes[1]);
			i = index1.compareTo(index2);
		} catch (Exception e) {

		}
		return i;
	}
}
