/*
 * Bundles one entry's string array, a qihao string, an open flag, eight numbered selection flags,
 * two string lists and a String-to-Double map behind getters and setters. Entries are ordered by
 * their first string read as an integer. No equals or hashCode is declared, so two instances match
 * only when they are the same object.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;
import java.util.LinkedList;

public class ZqJQSItem implements IAdapterItem,Comparable<ZqJQSItem>{
//进球数数据包装类
	private String[] strings;
	private boolean isOpenDanguan;
	private boolean isSelected0;
	private boolean isSelected1;
	private boolean isSelected2;
	private boolean isSelected3;
	private boolean isSelected4;
	private boolean isSelected5;
	private boolean isSelected6;
	private boolean isSelected7;
	private LinkedList<String> list;
	private LinkedList<String> codeList;
	private String qihao;
	private HashMap<String, Double> odd_sp;
	
	
	/**
	 * Leaves every reference null and every flag false; strings must be set before compareTo can
	 * order this item by value.
	 */
	public ZqJQSItem() {
		
	}
	
	/**
	 * isOpenDanguan is not a parameter, so it stays false until setOpenDanguan runs. The array,
	 * lists and map are stored as the same references the caller passed in.
	 */
	public ZqJQSItem(String[] strings, String qihao, boolean isSelected0, boolean isSelected1, boolean isSelected2, boolean isSelected3,
			boolean isSelected4, boolean isSelected5, boolean isSelected6, boolean isSelected7, LinkedList<String> list, LinkedList<String> codeList, HashMap<String, Double> odd_sp) {
		super();
		this.strings = strings;
		this.qihao = qihao;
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
		this.odd_sp = odd_sp;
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

	public String getQihao() {
		return qihao;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
	}

	public boolean isOpenDanguan() {
		return isOpenDanguan;
	}
	
	public void setOpenDanguan(boolean isOpenDanguan) {
		this.isOpenDanguan = isOpenDanguan;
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

	@Override
	public long getItemId() {
		return 0;
	}

	@Override
	public int compareTo(ZqJQSItem another) {
		try {
			int index1=Integer.valueOf(strings[0]);
			int index2=Integer.valueOf(another.strings[0]);
			return Integer.valueOf(index1).compareTo(Integer.valueOf(index2));
		} catch (Exception e) {
			return 0;
		}
		
	}
}
