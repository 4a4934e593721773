/*
 * Holds one row's strings array, a list of strings, an odds map and three flags, and sorts rows by
 * the integer in strings[0]. The no-argument constructor leaves every reference null and every
 * flag false.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;
import java.util.LinkedList;

public class LqRQSFItem implements IAdapterItem,Comparable<LqRQSFItem>{
	/**
	 * Every instance returns 0, so this id never distinguishes rows.
	 */
	@Override
	public long getItemId() {
		return 0;
	}
	private String[] strings;
	private boolean isOpenDanguan,isRSchecked,isRFchecked;
	private LinkedList<String> lists;
	/**
	 * 赔率
	 */
	private HashMap<String, Double> odd_sp;
	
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

	public boolean isRSchecked() {
		return isRSchecked;
	}
	public void setRSchecked(boolean isRSchecked) {
		this.isRSchecked = isRSchecked;
	}
	public boolean isRFchecked() {
		return isRFchecked;
	}
	public void setRFchecked(boolean isRFchecked) {
		this.isRFchecked = isRFchecked;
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
	 * isOpenDanguan is not a parameter and stays false until its setter is called. The array, list
	 * and map are stored by reference, so later changes the caller makes to them show through the
	 * getters.
	 */
	public LqRQSFItem(String[] strings, boolean isRSchecked, boolean isRFchecked, LinkedList<String> lists, HashMap<String, Double> odd_sp) {
		this.strings = strings;
		this.isRSchecked = isRSchecked;
		this.isRFchecked = isRFchecked;
		this.lists = lists;
		this.odd_sp = odd_sp;
	}
	public LqRQSFItem() {
	}
	@Override
	public int compareTo(LqRQSFItem another) {
		// i stays 0 if either strings[0] is missing, null or not an integer, so such rows compare
		// equal to all others; for valid values, "3" against "12" parses to 3 and 12 and gives -1.
		int i = 0;
		try {
			Integer index1 = Integer.valueOf(strings[0]);// 序号
			Integer index2 = Integer.valueOf(another.strings[0]);// 序号
			i = index1.compareTo(index2);
		} catch (Exception e) {
		}
		return i;
	}
}
