/*
 * Holds the selection state of one match row for a list adapter. The row has a codes array, a
 * period string, nine independent boolean selections that the inline notes group in threes, two
 * string lists and a map from String keys to Double values. Rows sort by the integer in codes[0],
 * and getItemId gives no identity per row.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.HashMap;
import java.util.LinkedList;

public class ZqBQCItem implements IAdapterItem,Comparable<ZqBQCItem>{
	/**
	 * Element 0 must hold a decimal integer for sorting to work, because compareTo parses it on
	 * every comparison.
	 */
	private String[] codes;//场次，主客队
	private String qihao;
	/**
	 * The constructor does not set this, so it starts false until setOpenDanguan is called.
	 */
	private boolean isOpenDanguan;
	/*胜胜----3*/
	private boolean isSs;
	private boolean isSp;
	private boolean isSf;
	/*平胜----1*/
	private boolean isPs;
	private boolean isPp;
	private boolean isPf;
	/*负胜----0*/
	private boolean isFs;
	private boolean isFp;
	private boolean isFf;
	private LinkedList<String> list;//玩法标识列表
	private LinkedList<String> codeList;
	private HashMap<String, Double> odd_sp;
	/**
	 * Stores the passed array, lists and map by reference. Later changes made by the caller, or
	 * through the getters, are therefore seen by both sides.
	 */
	public ZqBQCItem(String[] codes, String qihao, boolean isSs, boolean isSp,
			boolean isSf, boolean isPs, boolean isPp, boolean isPf,
			boolean isFs, boolean isFp, boolean isFf, LinkedList<String> list,
			LinkedList<String> codeList, HashMap<String, Double> odd_sp) {
		super();
		this.codes = codes;
		this.qihao = qihao;
		this.isSs = isSs;
		this.isSp = isSp;
		this.isSf = isSf;
		this.isPs = isPs;
		this.isPp = isPp;
		this.isPf = isPf;
		this.isFs = isFs;
		this.isFp = isFp;
		this.isFf = isFf;
		this.list = list;
		this.codeList = codeList;
		this.odd_sp = odd_sp;
	}
	public String[] getCodes() {
		return codes;
	}
	public void setCodes(String[] codes) {
		this.codes = codes;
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
	public boolean isSs() {
		return isSs;
	}
	public void setSs(boolean isSs) {
		this.isSs = isSs;
	}
	public boolean isSp() {
		return isSp;
	}
	public void setSp(boolean isSp) {
		this.isSp = isSp;
	}
	public boolean isSf() {
		return isSf;
	}
	public void setSf(boolean isSf) {
		this.isSf = isSf;
	}
	public boolean isPs() {
		return isPs;
	}
	public void setPs(boolean isPs) {
		this.isPs = isPs;
	}
	public boolean isPp() {
		return isPp;
	}
	public void setPp(boolean isPp) {
		this.isPp = isPp;
	}
	public boolean isPf() {
		return isPf;
	}
	public void setPf(boolean isPf) {
		this.isPf = isPf;
	}
	public boolean isFs() {
		return isFs;
	}
	public void setFs(boolean isFs) {
		this.isFs = isFs;
	}
	public boolean isFp() {
		return isFp;
	}
	public void setFp(boolean isFp) {
		this.isFp = isFp;
	}
	public boolean isFf() {
		return isFf;
	}
	public void setFf(boolean isFf) {
		this.isFf = isFf;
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
	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}
	public void setOdd_sp(HashMap<String, Double> odd_sp) {
		this.odd_sp = odd_sp;
	}
	/**
	 * Returns 0 for every item, so the id never tells two rows apart.
	 */
	@Override
	public long getItemId() {
		return 0;
	}
	@Override
	public int compareTo(ZqBQCItem another) {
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
