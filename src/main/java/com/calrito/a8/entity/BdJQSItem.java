/*
 * Holds one match row with a strings array, eight indexed selection flags, two string lists, a
 * pick count and a string-to-Double map. Each flag has its own getter and setter. The lists and
 * map are stored by reference, so changes made through a getter's result show up in this item.
 * selectNum is stored as passed and is not recomputed from the flags. Rows sort by the integer in
 * strings[1], and every row reports adapter id 0.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;
import java.util.LinkedList;

public class BdJQSItem implements IAdapterItem, Comparable<BdJQSItem> {

	private String[] strings;
	/**
	 * Eight independent flags indexed 0 to 7; each one changes only through its own setter or the
	 * constructor.
	 */
	private boolean isSelected0, isSelected1, isSelected2, isSelected3,
			isSelected4, isSelected5, isSelected6, isSelected7;
	private LinkedList<String> list;
	private LinkedList<String> codeList;
	private int selectNum;
	private HashMap<String, Double> odd_sp;

	public BdJQSItem(String[] strings, boolean isSelected0,
			boolean isSelected1, boolean isSelected2, boolean isSelected3,
			boolean isSelected4, boolean isSelected5, boolean isSelected6,
			boolean isSelected7, LinkedList<String> list,
			LinkedList<String> codeList, int selectNum,
			HashMap<String, Double> odd_sp) {
		super();
		this.strings = strings;
		this.isSelected0 = isSelected0;
		this.isSelected1 = isSelected1;
		this.isSelected2 = isSelected2;
		this.isSelected3 = isSelected3;
		this.isSelected4 = isSelected4;
		this.isSelected5 = isSelected5;
		this.isSelected6 = isSelected6;
		this.isSelected7 = isSelected7;
		this.list = list;
		this.codeList = codeList;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
	}

	public String[] getStrings() {
		return strings;
	}

	public void setStrings(String[] strings) {
		this.strings = strings;
	}

	public boolean isSelected0() {
		return isSelected0;
	}

	public void setSelected0(boolean isSelected0) {
		this.isSelected0 = isSelected0;
	}

	public boolean isSelected1() {
		return isSelected1;
	}

	public void setSelected1(boolean isSelected1) {
		this.isSelected1 = isSelected1;
	}

	public boolean isSelected2() {
		return isSelected2;
	}

	public void setSelected2(boolean isSelected2) {
		this.isSelected2 = isSelected2;
	}

	public boolean isSelected3() {
		return isSelected3;
	}

	public void setSelected3(boolean isSelected3) {
		this.isSelected3 = isSelected3;
	}

	public boolean isSelected4() {
		return isSelected4;
	}

	public void setSelected4(boolean isSelected4) {
		this.isSelected4 = isSelected4;
	}

	public boolean isSelected5() {
		return isSelected5;
	}

	public void setSelected5(boolean isSelected5) {
		this.isSelected5 = isSelected5;
	}

	public boolean isSelected6() {
		return isSelected6;
	}

	public void setSelected6(boolean isSelected6) {
		this.isSelected6 = isSelected6;
	}

	public boolean isSelected7() {
		return isSelected7;
	}

	public void setSelected7(boolean isSelected7) {
		this.isSelected7 = isSelected7;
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
	public int compareTo(BdJQSItem another) {
		int i=0;
		try {
			// Compares numerically: strings[1] values "9" and "10" give 9 < 10, so "9" sorts
			// first, although as strings "10" would come first.
			Integer index1 = Integer.valueOf(strings[1]);
			Integer index2 = Integer.valueOf(another.strings[1]);
			i = index1.compareTo(index2);
		} catch (Exception e) {
		}
		// A failure on either side, such as a null array, fewer than two entries or a non-numeric
		// value, is swallowed and yields 0, so that pair stays unordered relative to each other.
		return i;
	}
}
