/*
 * Carries a term number, its stop-sale time and its list of MatchItem entries as stored values.
 * The getter returns the same list object the setter received, so edits through either one reach
 * this item.
 */
package com.calrito.a8.entity;

import java.util.List;

public class BQCItem {
	private String stop_sale_time;
	private List<MatchItem> match;
	private String term_no;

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
