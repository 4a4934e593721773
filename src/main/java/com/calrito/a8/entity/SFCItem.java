/*
 * Holds a term number, its sale stop time as a string and the term's MatchItem list, all passed
 * straight through the accessors; equality falls back to object identity.
 */
package com.calrito.a8.entity;

import java.util.List;

public class SFCItem {
	//当前期号
	private String term_no;
	//当前期截售时间
	private String stop_sale_time;
	private List<MatchItem> match;
	public String getStop_sale_time() {
		return stop_sale_time;
	}
	public void setStop_sale_time(String stop_sale_time) {
		this.stop_sale_time = stop_sale_time;
	}
	
	public List<MatchItem> getMatch() {
		return match;
	}
	public void setMatch(List<MatchItem> match) {
		this.match = match;
	}
	public String getTerm_no() {
		return term_no;
	}
	public void setTerm_no(String term_no) {
		this.term_no = term_no;
	}
	
	
}
