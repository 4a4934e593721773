/*
 * Holds a string array, a string list, the SPFcodes string and a maxSP value behind getters and
 * setters, with identity equality.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.LinkedList;

public class dcjcItem implements IAdapterItem{
//单场竞彩数据包装类
	private Double maxSP = (double) 0;
	private String[] strings;
	private LinkedList<String> code;
	private String SPFcodes;
	
	
	public dcjcItem() {
		
	}
	
	public dcjcItem(String[] strings, LinkedList<String> code,
			String sPFcodes) {
		super();
		this.strings = strings;
		this.code = code;
		SPFcodes = sPFcodes;
	}
	
	public String[] getStrings() {
		return strings;
	}
	
	public void setStrings(String[] strings) {
		this.strings = strings;
	}
	
	public LinkedList<String> getCode() {
		return code;
	}
	
	public void setCode(LinkedList<String> code) {
		this.code = code;
	}
	
	public String getSPFcodes() {
		return SPFcodes;
	}
	
	public void setSPFcodes(String sPFcodes) {
		SPFcodes = sPFcodes;
	}

	public Double getMaxSP() {
		return maxSP;
	}

	public void setMaxSP(Double maxSP) {
		this.maxSP = maxSP;
	}


	@Override
	public long getItemId() {
		return 0;
	}
}
