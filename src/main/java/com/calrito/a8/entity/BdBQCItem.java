/*
 * Holds one match row for a selection screen: a codes array, nine boolean pick flags, two string
 * lists, a pick count and a string-to-Double map. The constructor and the setters store the given
 * array, lists and map by reference, so the caller and this item share them. Items sort by the
 * number in codes[1], and every item reports adapter id 0. selectNum is kept as given, and nothing
 * here recomputes it from the flags or lists.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;
import java.util.LinkedList;

public class BdBQCItem implements IAdapterItem,Comparable<BdBQCItem>{

	private String[] codes;
	private boolean isSs, isSp, isSf;
	private boolean isPs, isPp, isPf;
	private boolean isFs, isFp, isFf;
	private LinkedList<String> list;
	private LinkedList<String> codeList;
	private int selectNum;
	private HashMap<String, Double> odd_sp;

	public BdBQCItem(String[] codes, boolean isSs, boolean isSp, boolean isSf,
			boolean isPs, boolean isPp, boolean isPf, boolean isFs,
			boolean isFp, boolean isFf, LinkedList<String> list,
			LinkedList<String> codeList, int selectNum,
			HashMap<String, Double> odd_sp) {
		super();
		this.codes = codes;
		this.isSs = isSs;
		this.isSp = isSp;
		this.isSf = isSf;
		this.isPs = isPs;
		this.isPp = isPp;
		this.isPf = isPf;
		this.isFs = isFs;
		this.isFp = isFp;
		this.isFf = isFf;
		this.list = list;
		this.codeList = codeList;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
	}

	public String[] getCodes() {
		return codes;
	}

	public void setCodes(String[] codes) {
		this.codes = codes;
	}

	public boolean isSs() {
		return isSs;
	}

	public void setSs(boolean isSs) {
		this.isSs = isSs;
	}

	public boolean isSp() {
		return isSp;
	}

	public void setSp(boolean isSp) {
		this.isSp = isSp;
	}

	public boolean isSf() {
		return isSf;
	}

	public void setSf(boolean isSf) {
		this.isSf = isSf;
	}

	public boolean isPs() {
		return isPs;
	}

	public void setPs(boolean isPs) {
		this.isPs = isPs;
	}

	public boolean isPp() {
		return isPp;
	}

	public void setPp(boolean isPp) {
		this.isPp = isPp;
	}

	public boolean isPf() {
		return isPf;
	}

	public void setPf(boolean isPf) {
		this.isPf = isPf;
	}

	public boolean isFs() {
		return isFs;
	}

	public void setFs(boolean isFs) {
		this.isFs = isFs;
	}

	public boolean isFp() {
		return isFp;
	}

	public void setFp(boolean isFp) {
		this.isFp = isFp;
	}

	public boolean isFf() {
		return isFf;
	}

	public void setFf(boolean isFf) {
		this.isFf = isFf;
	}

	public LinkedList<String> getList() {
		return list;
	}

	public void setList(LinkedList<String> list) {
		this.list = list;
	}

	public LinkedList<String> getCodeList() {
		return codeList;
	}

	public void setCodeList(LinkedList<String> codeList) {
		this.codeList = codeList;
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
	public long getItemId() {
		return 0;
	}

	@Override
	public int compareTo(BdBQCItem another) {
		int i=0;
		try {
			// Parses codes[1] as a number, so "3" sorts before "12"; a plain string comparison
			// would reverse that order.
			Integer index1 = Integer.valueOf(codes[1]);
			Integer index2 = Integer.valueOf(another.codes[1]);
			i = index1.compareTo(index2);
		} catch (Exception e) {
		}
		// A null or too-short array, or a value that is not an integer, throws before the
		// assignment and leaves i at 0, so such a pair compares as equal.
		return i;
	}

}
