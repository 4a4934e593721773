/*
 * Holds one row of string codes together with home, draw and away selection flags, a selection
 * list, a count and a map of named doubles, and serves as an IAdapterItem. The constructor splits
 * codes[15] on commas into sps once. After that the two fields are independent, so setCodes does
 * not refresh sps. Items sort by the integer value of codes[1].
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.ArrayList;
import java.util.HashMap;

public class BdSPFItem implements IAdapterItem, Comparable<BdSPFItem> {
	private String codes[];

	private boolean odd_home_select;

	private boolean odd_draw_select;

	private boolean odd_away_select;

	private ArrayList<String> odd_select;

	private int selectNum;

	private HashMap<String, Double> odd_sp;
	private String[] sps;

	/**
	 * Requires codes to have at least 16 entries and a non-null codes[15], otherwise construction
	 * throws. The list and map passed in are stored as they are, not copied, so later changes made
	 * by the caller show through.
	 */
	public BdSPFItem(String[] codes, boolean odd_home_select, boolean odd_draw_select, boolean odd_away_select, ArrayList<String> odd_select, int selectNum,
			HashMap<String, Double> odd_sp) {
		super();
		this.codes = codes;
		this.odd_home_select = odd_home_select;
		this.odd_draw_select = odd_draw_select;
		this.odd_away_select = odd_away_select;
		this.odd_select = odd_select;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
		// The regex \\, matches a literal comma, so "1.5,3.2,4.0" gives three entries.
		// String.split drops trailing empty pieces, so "1.5,," gives one entry.
		this.sps = codes[15].split("\\,");
	}

	public String[] getSps() {
		return sps;
	}

	public void setSps(String[] sps) {
		this.sps = sps;
	}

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

	public boolean isOdd_away_select() {
		return odd_away_select;
	}

	public void setOdd_away_select(boolean odd_away_select) {
		this.odd_away_select = odd_away_select;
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
	public long getItemId() {
		return 0;
	}

	/**
	 * Compares as integers, so "9" sorts before "10". If either codes[1] is missing or is not an
	 * integer, the exception is swallowed and 0 is returned, which treats the pair as equal.
	 */
	@Override
	public int compareTo(BdSPFItem another) {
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
