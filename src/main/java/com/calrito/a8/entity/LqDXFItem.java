/*
 * Holds one row of basketball over/under options: display strings, odds by key, whether
 * single-match betting is open, whether each of the two sides is checked, and a list of selected
 * keys. Rows sort by the number in strings[0], so the first string has to be numeric for the sort
 * to mean anything.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;
import java.util.LinkedList;

public class LqDXFItem implements IAdapterItem, Comparable<LqDXFItem> {
	/**
	 * strings[0] is what compareTo reads as the sort key; the other entries are not used in this
	 * class.
	 */
	private String[] strings;
	private boolean isOpenDanguan;
	private HashMap<String, Double> odd_sp;
	private boolean isDchecked;
	private boolean isXchecked;
	private LinkedList<String> lists;

	@Override
	public long getItemId() {
		return 0;
	}

	public String[] getStrings() {
		return strings;
	}

	public void setStrings(String[] strings) {
		this.strings = strings;
	}

	public boolean isOpenDanguan() {
		return isOpenDanguan;
	}

	public void setOpenDanguan(boolean isOpenDanguan) {
		this.isOpenDanguan = isOpenDanguan;
	}

	public boolean isDchecked() {
		return isDchecked;
	}

	public void setDchecked(boolean isDchecked) {
		this.isDchecked = isDchecked;
	}

	public boolean isXchecked() {
		return isXchecked;
	}

	public void setXchecked(boolean isXchecked) {
		this.isXchecked = isXchecked;
	}

	public LinkedList<String> getLists() {
		return lists;
	}

	public void setLists(LinkedList<String> lists) {
		this.lists = lists;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	public void setOdd_sp(HashMap<String, Double> odd_sp) {
		this.odd_sp = odd_sp;
	}

	/**
	 * Stores the array, list and map passed in without copying them, so the caller and this item
	 * share them.
	 */
	public LqDXFItem(String[] strings, boolean isDchecked,
			boolean isXchecked, LinkedList<String> lists, HashMap<String, Double> odd_sp) {
		super();
		this.strings = strings;
		this.isDchecked = isDchecked;
		this.isXchecked = isXchecked;
		this.lists = lists;
		this.odd_sp = odd_sp;
	}
	
	public LqDXFItem() {
		super();
	}

	/**
	 * 按 strings[0] 的数值排序，无法解析时视为相等
	 */
	@Override
	public int compareTo(LqDXFItem another) {
		// Parses strings[0] on both sides and compares the two as integers. For example "3" and
		// "10" give -1, while comparing the raw text would put "10" first. Any exception, such as
		// a null array, an empty array or text that is not a number, is caught, and the pair is
		// treated as equal (0).
		int isreturn = 0;
		try {
			Integer num1 = Integer.valueOf(this.strings[0]);
			Integer num2 = Integer.valueOf(another.strings[0]);
			isreturn = num1.compareTo(num2);
		} catch (Exception e) {
		}
		return isreturn;
	}
}
