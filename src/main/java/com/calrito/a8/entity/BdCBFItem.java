/*
 * Holds one match row with a strings array, a list of chosen entries, a pick count and a
 * string-to-Double map, all stored by reference. Rows sort by the integer in strings[1]. If either
 * array is null or too short, or that value does not parse, compareTo returns 0 and treats the
 * pair as equal.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.ArrayList;
import java.util.HashMap;

public class BdCBFItem implements IAdapterItem, Comparable<BdCBFItem> {

	private String[] strings;
	private ArrayList<String> bfStrings;
	private int selectNum;
	private HashMap<String, Double> odd_sp;

	public BdCBFItem(String[] strings, ArrayList<String> bfStrings,
			int selectNum, HashMap<String, Double> odd_sp) {
		super();
		this.strings = strings;
		this.bfStrings = bfStrings;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
	}

	public String[] getStrings() {
		return strings;
	}

	public void setStrings(String[] strings) {
		this.strings = strings;
	}

	public ArrayList<String> getBfStrings() {
		return bfStrings;
	}

	public void setBfStrings(ArrayList<String> bfStrings) {
		this.bfStrings = bfStrings;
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
		// Fixed id 0 for every row.
		return 0;
	}

	@Override
	public int compareTo(BdCBFItem another) {
		int i=0;
		try {
			Integer index1 = Integer.valueOf(strings[1]);
			Integer index2 = Integer.valueOf(another.strings[1]);
			i = index1.compareTo(index2);
		} catch (Exception e) {
		}
		return i;
	}
}
