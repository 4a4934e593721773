/*
 * Holds one entry's code array, five selection collections, a String-to-Double map, a selection
 * count and five boolean flags behind plain getters and setters. Equality and hashing cover all
 * twelve of these fields by value. Ordering looks only at the first code read as an integer.
 * Constructors and setters keep the references they are given, so later changes the caller makes
 * to those arrays, maps or sets show up in this item, including its hash and equality.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class ZqHHItem implements IAdapterItem,Comparable<ZqHHItem>{

	/**
	 * Element 0 must hold an integer string for compareTo to order items by value.
	 */
	private String[] codes;
	private HashMap<String, String> odd_select;
	private HashMap<String, String> odd_select_r;
	private HashSet<String> odd_select_cbf;
	private HashMap<String, String> odd_select_bqc;
	private HashMap<String, String> odd_select_jqs;
	/**
	 * The seven-argument constructor leaves this null, and only the eight-argument constructor or
	 * setOdd_sp fill it; equals and hashCode both accept null here.
	 */
	private HashMap<String, Double> odd_sp;
	private int selectNum;//选中的次数
	/**
	 * Neither constructor sets any of the five flags, so each starts false until its setter runs.
	 */
	private boolean isOpenDanguan_rq;
	private boolean isOpenDanguan_frq;
	
	private boolean isOpenDanguan_cbf;
	private boolean isOpenDanguan_bqc;
	private boolean isOpenDanguan_jqs;
	
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode hashes the contents, matching Arrays.equals below; a null array hashes
		// to 0.
		result = prime * result + Arrays.hashCode(codes);
		result = prime * result + (isOpenDanguan_bqc ? 1231 : 1237);
		result = prime * result + (isOpenDanguan_cbf ? 1231 : 1237);
		result = prime * result + (isOpenDanguan_frq ? 1231 : 1237);
		result = prime * result + (isOpenDanguan_jqs ? 1231 : 1237);
		result = prime * result + ((isOpenDanguan_rq ? 1231 : 1237));
		result = prime * result
				+ ((odd_select == null) ? 0 : odd_select.hashCode());
		result = prime * result
				+ ((odd_select_bqc == null) ? 0 : odd_select_bqc.hashCode());
		result = prime * result
				+ ((odd_select_cbf == null) ? 0 : odd_select_cbf.hashCode());
		result = prime * result
				+ ((odd_select_jqs == null) ? 0 : odd_select_jqs.hashCode());
		result = prime * result
				+ ((odd_select_r == null) ? 0 : odd_select_r.hashCode());
		
		result = prime * result + ((odd_sp != null) ? odd_sp.hashCode() : 0);
		result = prime * result + selectNum;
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
		ZqHHItem other = (ZqHHItem) obj;
		if (!Arrays.equals(codes, other.codes))
			return false;
		if (isOpenDanguan_bqc != other.isOpenDanguan_bqc)
			return false;
		if (isOpenDanguan_cbf != other.isOpenDanguan_cbf)
			return false;
		if (isOpenDanguan_frq != other.isOpenDanguan_frq)
			return false;
		if (isOpenDanguan_jqs != other.isOpenDanguan_jqs)
			return false;
		if (isOpenDanguan_rq != other.isOpenDanguan_rq)
			return false;
		// Each collection is compared null-safely: both null counts as equal, one null as
		// different, and otherwise the map or set equals decides.
		if (odd_select == null) {
			if (other.odd_select != null)
				return false;
		} else if (!odd_select.equals(other.odd_select))
			return false;
		if (odd_select_bqc == null) {
			if (other.odd_select_bqc != null)
				return false;
		} else if (!odd_select_bqc.equals(other.odd_select_bqc))
			return false;
		if (odd_select_cbf == null) {
			if (other.odd_select_cbf != null)
				return false;
		} else if (!odd_select_cbf.equals(other.odd_select_cbf))
			return false;
		if (odd_select_jqs == null) {
			if (other.odd_select_jqs != null)
				return false;
		} else if (!odd_select_jqs.equals(other.odd_select_jqs))
			return false;
		if (odd_select_r == null) {
			if (other.odd_select_r != null)
				return false;
		} else if (!odd_select_r.equals(other.odd_select_r))
			return false;
		if (odd_sp == null) {
			if (other.odd_sp != null)
				return false;
		} else if (!odd_sp.equals(other.odd_sp))
			return false;
		if (selectNum != other.selectNum)
			return false;
		return true;
	}
	
	public ZqHHItem(String[] codes, HashMap<String, String> odd_select, HashMap<String, String> odd_select_r, HashSet<String> odd_select_cbf, HashMap<String, String> odd_select_bqc, HashMap<String, String> odd_select_jqs, int selectNum, HashMap<String, Double> odd_sp) {
		super();
		this.codes = codes;
		this.odd_select = odd_select;
		this.odd_select_r = odd_select_r;
		this.odd_select_cbf = odd_select_cbf;
		this.odd_select_bqc = odd_select_bqc;
		this.odd_select_jqs = odd_select_jqs;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
	}
	
	/**
	 * Leaves odd_sp null, so an item built here is not equal to one built with the same values
	 * plus a non-null odd_sp map.
	 */
	public ZqHHItem(String[] codes, HashMap<String, String> odd_select, HashMap<String, String> odd_select_r, HashSet<String> odd_select_cbf, HashMap<String, String> odd_select_bqc, HashMap<String, String> odd_select_jqs, int selectNum) {
		super();
		this.codes = codes;
		this.odd_select = odd_select;
		this.odd_select_r = odd_select_r;
		this.odd_select_cbf = odd_select_cbf;
		this.odd_select_bqc = odd_select_bqc;
		this.odd_select_jqs = odd_select_jqs;
		this.selectNum = selectNum;
	}
	
	public String[] getCodes() {
		return codes;
	}

	public void setCodes(String[] codes) {
		this.codes = codes;
	}

	public HashMap<String, String> getOdd_select() {
		return odd_select;
	}

	public void setOdd_select(HashMap<String, String> odd_select) {
		this.odd_select = odd_select;
	}

	public HashMap<String, String> getOdd_select_r() {
		return odd_select_r;
	}

	public void setOdd_select_r(HashMap<String, String> odd_select_r) {
		this.odd_select_r = odd_select_r;
	}

	public HashSet<String> getOdd_select_cbf() {
		return odd_select_cbf;
	}

	public void setOdd_select_cbf(HashSet<String> odd_select_cbf) {
		this.odd_select_cbf = odd_select_cbf;
	}

	public HashMap<String, String> getOdd_select_bqc() {
		return odd_select_bqc;
	}

	public void setOdd_select_bqc(HashMap<String, String> odd_select_bqc) {
		this.odd_select_bqc = odd_select_bqc;
	}

	public HashMap<String, String> getOdd_select_jqs() {
		return odd_select_jqs;
	}

	public void setOdd_select_jqs(HashMap<String, String> odd_select_jqs) {
		this.odd_select_jqs = odd_select_jqs;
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

	public boolean isOpenDanguan_frq() {
		return isOpenDanguan_frq;
	}

	public void setOpenDanguan_frq(boolean isOpenDanguan_frq) {
		this.isOpenDanguan_frq = isOpenDanguan_frq;
	}

	public boolean isOpenDanguan_rq() {
		return isOpenDanguan_rq;
	}
	
	public void setOpenDanguan_rq(boolean isOpenDanguan_rq) {
		this.isOpenDanguan_rq = isOpenDanguan_rq;
	}
	
	public boolean isOpenDanguan_jqs() {
		return isOpenDanguan_jqs;
	}

	public void setOpenDanguan_jqs(boolean isOpenDanguan_jqs) {
		this.isOpenDanguan_jqs = isOpenDanguan_jqs;
	}

	public boolean isOpenDanguan_bqc() {
		return isOpenDanguan_bqc;
	}

	public void setOpenDanguan_bqc(boolean isOpenDanguan_bqc) {
		this.isOpenDanguan_bqc = isOpenDanguan_bqc;
	}

	public boolean isOpenDanguan_cbf() {
		return isOpenDanguan_cbf;
	}

	public void setOpenDanguan_cbf(boolean isOpenDanguan_cbf) {
		this.isOpenDanguan_cbf = isOpenDanguan_cbf;
	}

	@Override
	public long getItemId() {
		return 0;
	}

	@Override
	public int compareTo(ZqHHItem another) {
		try {
			int index1=Integer.valueOf(codes[0]);
			int index2=Integer.valueOf(another.codes[0]);
			return Integer.valueOf(index1).compareTo(Integer.valueOf(index2));
		} catch (Exception e) {
			return 0;
		}
		
	}
	
}
