/*
 * Holds one match row for a list adapter with two boolean selections, two string lists and a
 * String-to-Double map. All of them are supplied once through the constructor and exposed through
 * getters and setters. Rows sort by the integer in codes[0].
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ZqHEItem implements IAdapterItem,Comparable<ZqHEItem>{
	/**
	 * compareTo parses element 0 as an integer, so it must be numeric for ordering.
	 */
	private String[] codes;//场次，主客队名称
	
	private boolean odd_home_select;
	private boolean odd_draw_select;
	
	private ArrayList<String> odd_select;
	private ArrayList<String> odd_select_r;
	private HashMap<String, Double> odd_sp;
	public String[] getCodes() {
		return codes;
	}
	public void setCodes(String[] codes) {
		this.codes = codes;
	}
	public boolean isOdd_home_select() {
		return odd_home_select;
	}
	public void setOdd_home_select(boolean odd_home_select) {
		this.odd_home_select = odd_home_select;
	}
	public boolean isOdd_draw_select() {
		return odd_draw_select;
	}
	public void setOdd_draw_select(boolean odd_draw_select) {
		this.odd_draw_select = odd_draw_select;
	}
	public ArrayList<String> getOdd_select() {
		return odd_select;
	}
	public void setOdd_select(ArrayList<String> odd_select) {
		this.odd_select = odd_select;
	}
	public ArrayList<String> getOdd_select_r() {
		return odd_select_r;
	}
	public void setOdd_select_r(ArrayList<String> odd_select_r) {
		this.odd_select_r = odd_select_r;
	}
	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}
	public void setOdd_sp(HashMap<String, Double> odd_sp) {
		this.odd_sp = odd_sp;
	}
	/**
	 * Keeps references to the given lists and map rather than copies. Adding to odd_select or
	 * odd_select_r through a getter therefore changes the caller's list too.
	 */
	public ZqHEItem(String[] codes, boolean odd_home_select,
			boolean odd_draw_select, ArrayList<String> odd_select,
			ArrayList<String> odd_select_r, HashMap<String, Double> odd_sp) {
		super();
		this.codes = codes;
		this.odd_home_select = odd_home_select;
		this.odd_draw_select = odd_draw_select;
		this.odd_select = odd_select;
		this.odd_select_r = odd_select_r;
		this.odd_sp = odd_sp;
	}
	/**
	 * Returns 0 for every row, so the id never distinguishes two rows.
	 */
	@Override
	public long getItemId() {
		return 0;
	}
	/**
	 * A null array, an empty array or a non-integer code throws inside the try and leaves the
	 * result at 0.
	 */
	@Override
	public int compareTo(ZqHEItem another) {
		Integer index1,index2;
		int i = 0;
		try {
			index1 = Integer.valueOf(codes[0]);
			index2 = Integer.valueOf(another.codes[0]);
			i = index1.compareTo(index2);	//升序
		} catch (Exception e) {
		}
		return i;
	}
}
