/*
 * Holds one match row for a list adapter. It has six boolean selections, which the inline notes
 * split into two groups of three, plus three String-to-Double maps, an int rNum and two Danguan
 * flags. There are two constructors. One leaves both Danguan flags false, and the other sets them
 * from its arguments; every other field is assigned the same way in both. Rows sort by the integer
 * in codes[0].
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;

public class ZqHGItem implements IAdapterItem,Comparable<ZqHGItem>{
	private String[] codes;//场次，主客队名称
	//无让球赔率存在标识位
	private boolean odd_home_select;
	private boolean odd_draw_select;
	private boolean odd_away_select;
	//有让球赔率存在标识位
	private boolean odd_home_r_select;
	private boolean odd_draw_r_select;
	private boolean odd_away_r_select;
	/**
	 * Three separate maps are kept, and the class never merges them or derives one from another.
	 * Each holds exactly what the caller passed.
	 */
	private HashMap<String, Double> odd_select_sp;
	private HashMap<String, Double> odd_select_sp_r;
	private HashMap<String, Double> odd_sp_all;
	
	/**
	 * Stored as given with no range check, so negative, zero and positive values all pass through.
	 */
	private int rNum;
	
	//单关标识位
	private boolean isOpenDanguan_frq;
	private boolean isOpenDanguan_rq;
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
	/**
	 * The accessor names follow the field name exactly, as getrNum and setrNum, so code that looks
	 * for getRNum will not find them.
	 */
	public int getrNum() {
		return rNum;
	}
	public void setrNum(int rNum) {
		this.rNum = rNum;
	}
	public HashMap<String, Double> getOdd_select_sp() {
		return odd_select_sp;
	}
	public void setOdd_select_sp(HashMap<String, Double> odd_select_sp) {
		this.odd_select_sp = odd_select_sp;
	}
	public HashMap<String, Double> getOdd_select_sp_r() {
		return odd_select_sp_r;
	}
	public void setOdd_select_sp_r(HashMap<String, Double> odd_select_sp_r) {
		this.odd_select_sp_r = odd_select_sp_r;
	}
	public HashMap<String, Double> getOdd_sp_all() {
		return odd_sp_all;
	}
	public void setOdd_sp_all(HashMap<String, Double> odd_sp_all) {
		this.odd_sp_all = odd_sp_all;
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
	public boolean isOdd_home_r_select() {
		return odd_home_r_select;
	}
	public void setOdd_home_r_select(boolean odd_home_r_select) {
		this.odd_home_r_select = odd_home_r_select;
	}
	public boolean isOdd_draw_r_select() {
		return odd_draw_r_select;
	}
	public void setOdd_draw_r_select(boolean odd_draw_r_select) {
		this.odd_draw_r_select = odd_draw_r_select;
	}
	public boolean isOdd_away_r_select() {
		return odd_away_r_select;
	}
	public void setOdd_away_r_select(boolean odd_away_r_select) {
		this.odd_away_r_select = odd_away_r_select;
	}
	/**
	 * Leaves isOpenDanguan_frq and isOpenDanguan_rq at false. Use the other constructor or the
	 * setters when either flag should be true.
	 */
	public ZqHGItem(String[] codes, boolean odd_home_select,
			boolean odd_draw_select, boolean odd_away_select,
			boolean odd_home_r_select, boolean odd_draw_r_select,
			boolean odd_away_r_select,HashMap<String, Double> odd_select_sp,
			HashMap<String, Double> odd_select_sp_r, HashMap<String, Double> odd_sp_all,
			int rNum) {
		super();
		this.codes = codes;
		this.odd_home_select = odd_home_select;
		this.odd_draw_select = odd_draw_select;
		this.odd_away_select = odd_away_select;
		this.odd_home_r_select = odd_home_r_select;
		this.odd_draw_r_select = odd_draw_r_select;
		this.odd_away_r_select = odd_away_r_select;
		// The maps are stored by reference, so the row and whoever built it share them.
		this.odd_select_sp = odd_select_sp;
		this.odd_select_sp_r = odd_select_sp_r;
		this.odd_sp_all = odd_sp_all; 
		this.rNum = rNum;
	}
	
	/**
	 * Makes the same assignments as the shorter constructor, plus the two Danguan flags taken from
	 * the eighth and ninth arguments. Because their neighbouring parameters are booleans too,
	 * passing them in the wrong order still compiles.
	 */
	public ZqHGItem(String[] codes, boolean odd_home_select,
			boolean odd_draw_select, boolean odd_away_select,
			boolean odd_home_r_select, boolean odd_draw_r_select,
			boolean odd_away_r_select,boolean isOpenDanguan_frq,boolean isOpenDanguan_rq, HashMap<String, Double> odd_select_sp,
			HashMap<String, Double> odd_select_sp_r, HashMap<String, Double> odd_sp_all,
			int rNum) {
		super();
		this.codes = codes;
		this.odd_home_select = odd_home_select;
		this.odd_draw_select = odd_draw_select;
		this.odd_away_select = odd_away_select;
		this.odd_home_r_select = odd_home_r_select;
		this.odd_draw_r_select = odd_draw_r_select;
		this.odd_away_r_select = odd_away_r_select;
		
		this.isOpenDanguan_frq = isOpenDanguan_frq;
		this.isOpenDanguan_rq = isOpenDanguan_rq;
		this.odd_select_sp = odd_select_sp;
		this.odd_select_sp_r = odd_select_sp_r;
		this.odd_sp_all = odd_sp_all; 
		this.rNum = rNum;
	}
	/**
	 * Returns 0 for every row.
	 */
	@Override
	public long getItemId() {
		return 0;
	}
	/**
	 * Orders numerically on codes[0], so 2 sorts before 11. A null array, an empty array or a
	 * non-integer code makes the method return 0 instead of throwing.
	 */
	@Override
	public int compareTo(ZqHGItem another) {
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
