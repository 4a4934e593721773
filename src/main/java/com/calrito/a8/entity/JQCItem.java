/*
 * Holds one issue of a game: its stop-sale time, its issue number and the list of matches in it.
 * It has only getters and setters, with no checks and no derived values.
 */
package com.calrito.a8.entity;

import java.util.List;

public class JQCItem {
	/**
	 * 停止销售时间
	 */
	private String stop_sale_time;
	/**
	 * 赛事信息
	 */
	private List<MatchItemJQC> match;
	/**
	 * 期次
	 */
	private String term_no;

	public String getStop_sale_time() {
		return stop_sale_time;
	}

	public void setStop_sale_time(String stop_sale_time) {
		this.stop_sale_time = stop_sale_time;
	}

	public List<MatchItemJQC> getMatch() {
		return match;
	}

	public void setMatch(List<MatchItemJQC> match) {
		this.match = match;
	}

	public String getTerm_no() {
		return term_no;
	}

	public void setTerm_no(String term_no) {
		this.term_no = term_no;
	}

}
