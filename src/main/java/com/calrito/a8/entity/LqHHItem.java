/*
 * Holds one row's data: a codes array, four String selection maps, two Double odds maps, four open
 * flags, a selectNum count and a rangFen number. Rows are ordered by the integer in the first
 * element of codes. Everything is kept by reference, so the arrays and maps passed in are shared
 * with the caller, and the getters hand back those same objects.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;

public class LqHHItem implements IAdapterItem,Comparable<LqHHItem> {
	/**
	 * 场次数组，第一项为序号
	 */
	private String[] codes;
	/**
	 * The four String-to-String maps hold selections, and odd_sp and odd_sp_r hold Double values,
	 * all under String keys; the class itself never reads or checks any of them.
	 */
	private HashMap<String, String> odd_select;
	private HashMap<String, String> odd_select_r;
	private HashMap<String, String> odd_select_sfc;
	private HashMap<String, String> odd_select_dxf;
	private HashMap<String, Double> odd_sp;
	private HashMap<String, Double> odd_sp_r;
	/**
	 * selectNum is stored exactly as given; nothing here recomputes it from the selection maps, so
	 * the caller must keep it in step with them.
	 */
	private int selectNum;
	private double rangFen;

	private boolean isOpenDanguan_frf, isOpenDanguan_rf, isOpenDanguan_dxf,
			isOpenDanguan_sfc;
	
	public LqHHItem(String[] codes,boolean isOpenDanguan_frf,
			boolean isOpenDanguan_rf, boolean isOpenDanguan_dxf,
			boolean isOpenDanguan_sfc,	HashMap<String, String> odd_select,
			HashMap<String, String> odd_select_r,
			HashMap<String, String> odd_select_sfc,
			HashMap<String, String> odd_select_dxf,
			HashMap<String, Double> odd_sp, HashMap<String, Double> odd_sp_r,
			int selectNum, double rangFen) {
		this.codes = codes;
		this.isOpenDanguan_frf = isOpenDanguan_frf;
		this.isOpenDanguan_rf = isOpenDanguan_rf;
		this.isOpenDanguan_dxf = isOpenDanguan_dxf;
		this.isOpenDanguan_sfc = isOpenDanguan_sfc;
		this.odd_select = odd_select;
		this.odd_select_r = odd_select_r;
		this.odd_select_sfc = odd_select_sfc;
		this.odd_select_dxf = odd_select_dxf;
		this.odd_sp = odd_sp;
		this.odd_sp_r = odd_sp_r;
		this.selectNum = selectNum;
		this.rangFen = rangFen;
	}

	/**
	 * The fields this constructor skips keep Java's zero values: the four isOpenDanguan flags
	 * start false and rangFen starts at 0.0, until their setters are called.
	 */
	public LqHHItem(String[] codes, HashMap<String, String> odd_select,
			HashMap<String, String> odd_select_r,
			HashMap<String, String> odd_select_sfc,
			HashMap<String, String> odd_select_dxf,
			HashMap<String, Double> odd_sp, HashMap<String, Double> odd_sp_r,
			int selectNum) {
		super();
		this.codes = codes;
		this.odd_select = odd_select;
		this.odd_select_r = odd_select_r;
		this.odd_select_sfc = odd_select_sfc;
		this.odd_select_dxf = odd_select_dxf;
		this.odd_sp = odd_sp;
		this.odd_sp_r = odd_sp_r;
		this.selectNum = selectNum;
	}

	public String[] getCodes() {
		return codes;
	}

	public void setCodes(String[] codes) {
		this.codes = codes;
	}

	public boolean isOpenDanguan_frf() {
		return isOpenDanguan_frf;
	}

	public void setOpenDanguan_frf(boolean isOpenDanguan_frf) {
		this.isOpenDanguan_frf = isOpenDanguan_frf;
	}

	public boolean isOpenDanguan_rf() {
		return isOpenDanguan_rf;
	}

	public void setOpenDanguan_rf(boolean isOpenDanguan_rf) {
		this.isOpenDanguan_rf = isOpenDanguan_rf;
	}

	public boolean isOpenDanguan_dxf() {
		return isOpenDanguan_dxf;
	}

	public void setOpenDanguan_dxf(boolean isOpenDanguan_dxf) {
		this.isOpenDanguan_dxf = isOpenDanguan_dxf;
	}

	public boolean isOpenDanguan_sfc() {
		return isOpenDanguan_sfc;
	}

	public void setOpenDanguan_sfc(boolean isOpenDanguan_sfc) {
		this.isOpenDanguan_sfc = isOpenDanguan_sfc;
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

	public HashMap<String, String> getOdd_select_sfc() {
		return odd_select_sfc;
	}

	public void setOdd_select_sfc(HashMap<String, String> odd_select_sfc) {
		this.odd_select_sfc = odd_select_sfc;
	}

	public HashMap<String, String> getOdd_select_dxf() {
		return odd_select_dxf;
	}

	public void setOdd_select_dxf(HashMap<String, String> odd_select_dxf) {
		this.odd_select_dxf = odd_select_dxf;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	public void setOdd_sp(HashMap<String, Double> odd_sp) {
		this.odd_sp = odd_sp;
	}

	public HashMap<String, Double> getOdd_sp_r() {
		return odd_sp_r;
	}

	public void setOdd_sp_r(HashMap<String, Double> odd_sp_r) {
		this.odd_sp_r = odd_sp_r;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public double getRangFen() {
		return rangFen;
	}

	public void setRangFen(double rangFen) {
		this.rangFen = rangFen;
	}

	/**
	 * Every instance reports id 0, so this id never tells two rows apart.
	 */
	@Override
	public long getItemId() {
		return 0;
	}
	
	@Override
	public int compareTo(LqHHItem another) {
		// i stays 0 when the try block fails, so a null codes array, an empty array or a
		// non-numeric first element makes the pair compare equal instead of throwing.
		int i = 0;
		try {
			// The first elements are parsed as integers rather than compared as strings, so "9"
			// against "10" compares 9 with 10 and gives -1, putting "9" first.
			Integer index1 = Integer.valueOf(codes[0]);// 序号
			Integer index2 = Integer.valueOf(another.codes[0]);// 序号
			i = index1.compareTo(index2);
		} catch (Exception e) {
		}
		return i;
	}
}
