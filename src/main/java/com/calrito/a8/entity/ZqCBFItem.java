/*
 * Holds one match row of score options for a list adapter: a strings array, a list of strings, a
 * String-to-Double map and a flag. Rows are ordered by the integer in strings[0].
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 展开的比分列表
 */
public class ZqCBFItem implements IAdapterItem,Comparable<ZqCBFItem>{

	private String[] strings;
	private ArrayList<String> bfStrings;
	/**
	 * The constructor does not set this, so it stays false until setOpenDanguan is called.
	 */
	private boolean isOpenDanguan;
	private HashMap<String, Double> odd_sp;
	public boolean isOpenDanguan() {
		return isOpenDanguan;
	}
	public void setOpenDanguan(boolean isOpenDanguan) {
		this.isOpenDanguan = isOpenDanguan;
	}
	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}
	public void setOdd_sp(HashMap<String, Double> odd_sp) {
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
	
	public ZqCBFItem(String[] strings, ArrayList<String> bfStrings,HashMap<String, Double> odd_sp) {
		super();
		this.strings = strings;
		this.bfStrings = bfStrings;
		this.odd_sp = odd_sp;
	}
	@Override
	public long getItemId() {
		return 0;
	}
	/**
	 * Compares strings[0] as integers, so 10 sorts after 9. Any parse failure, or a missing
	 * element, yields 0.
	 */
	@Override
	public int compareTo(ZqCBFItem another) {
		Integer index1,index2;
		int i = 0;
		try {
			index1 = Integer.valueOf(strings[0]);
			index2 = Integer.valueOf(another.strings[0]);
			i = index1.compareTo(index2);	//升序
		} catch (Exception e) {
		}
		return i;
	}
	
}
