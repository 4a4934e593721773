/*
 * Holds one row's codes, a selection map, a selection count and an odds map, and orders rows by
 * the integer in codes[0]. isOpenDanguan can be set only through its setter.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;

public class LqSFCItem implements IAdapterItem,Comparable<LqSFCItem>{
	/**
	 * 场次数组，第一项为序号
	 */
	private String[] codes;
	private boolean isOpenDanguan;
	private HashMap<String, String> odd_select_sfc;
	private int selectNum;
	private HashMap<String, Double> odd_sp;
	
	/**
	 * The arguments are kept by reference without copying. selectNum is taken as given and not
	 * checked against odd_select_sfc, and isOpenDanguan starts false.
	 */
	public LqSFCItem(String[] codes,HashMap<String, String> odd_select_sfc, int selectNum, HashMap<String, Double> odd_sp) {
		this.codes = codes;
		this.odd_select_sfc = odd_select_sfc;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
	}
	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}
	public void setOdd_sp(HashMap<String, Double> odd_sp) {
		this.odd_sp = odd_sp;
	}
	public String[] getCodes() {
		return codes;
	}
	public void setCodes(String[] codes) {
		this.codes = codes;
	}
	public boolean isOpenDanguan() {
		return isOpenDanguan;
	}
	public void setOpenDanguan(boolean isOpenDanguan) {
		this.isOpenDanguan = isOpenDanguan;
	}
	public HashMap<String, String> getOdd_select_sfc() {
		return odd_select_sfc;
	}
	public void setOdd_select_sfc(HashMap<String, String> odd_select_sfc) {
		this.odd_select_sfc = odd_select_sfc;
	}
	public int getSelectNum() {
		return selectNum;
	}
	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}
	/**
	 * Every instance returns 0 as its id.
	 */
	@Override
	public long getItemId() {
		return 0;
	}
	@Override
	public int compareTo(LqSFCItem another) {
		// i falls back to 0 when either first code is absent, null or not numeric, so the pair
		// compares equal; for valid codes, "7" against "7" also gives 0.
		int i = 0;
		try {
			Integer index1 = Integer.valueOf(codes[0]);// 序号
			Integer index2 = Integer.valueOf(another.codes[0]);// 序号
			i = index1.compareTo(index2);
		} catch (Exception e) {
		}
		return i;
	}
}
