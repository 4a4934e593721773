/*
 * Holds one match's names, time, index, color, url, three odds, three selection flags and a
 * separate selection count. Items sort by bout_index. equals and hashCode both use only away_team,
 * bout_index, home_team, match_name and match_time, so changing the odds, color, url or selections
 * never changes equality or the hash. Fields are declared in between their accessors, so look
 * fields up by name rather than by position.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

public class MatchItem implements IAdapterItem,Comparable<Object>{
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	private String match_name;
	/**
	 * 客队名称
	 */
	private String away_team;
	private int bout_index;
	/**
	 * 比赛时间
	 */
	private String match_time;
	public String getMatch_name() {
		return match_name;
	}

	public void setMatch_name(String match_name) {
		this.match_name = match_name;
	}

	public String getAway_team() {
		return away_team;
	}

	public void setAway_team(String away_team) {
		this.away_team = away_team;
	}

	public String getHome_team() {
		return home_team;
	}

	public void setHome_team(String home_team) {
		this.home_team = home_team;
	}
	/**
	 * 主队名称
	 */
	private String home_team;
	private String color;
	private String url;
	public int getBout_index() {
		return bout_index;
	}

	public void setBout_index(int bout_index) {
		this.bout_index = bout_index;
	}

	public String getMatch_time() {
		return match_time;
	}

	public void setMatch_time(String match_time) {
		this.match_time = match_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	/*****赔率*****/
	private boolean odd_home_select;
	private Double odd_home;
	public boolean isOdd_home_select() {
		return odd_home_select;
	}

	public Double getOdd_home() {
		return odd_home;
	}

	public void setOdd_home(Double odd_home) {
		this.odd_home = odd_home;
	}

	public Double getOdd_away() {
		return odd_away;
	}

	public void setOdd_away(Double odd_away) {
		this.odd_away = odd_away;
	}

	public Double getOdd_draw() {
		return odd_draw;
	}

	public void setOdd_draw(Double odd_draw) {
		this.odd_draw = odd_draw;
	}

	public void setOdd_home_select(boolean odd_home_select) {
		this.odd_home_select = odd_home_select;
	}

	private boolean odd_draw_select;
	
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

	private boolean odd_away_select;
	private Double odd_away;
	private Double odd_draw;

	/**
	 * odd_select_number is a separate int: setting the three select flags does not update it, so
	 * callers must keep it in step with them.
	 */
	public int getOdd_select_number() {
		return odd_select_number;
	}

	public void setOdd_select_number(int odd_select_number) {
		this.odd_select_number = odd_select_number;
	}

	private int odd_select_number;

	@Override
	public long getItemId() {
		return 0;
	}

	/**
	 * The parameter type is Object, but it is cast to MatchItem, so comparing with any other type
	 * throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		// The result is the difference of the indices: bout_index 3 against 7 gives -4, so lower
		// indices sort first.
		return this.getBout_index() - ((MatchItem) another).getBout_index();
	}

	@Override
	public int hashCode() {
		// Starts at 1 and folds in each field as result*31 plus the field's hash, with null fields
		// adding 0. For example, all four Strings null and bout_index 0 give 31^5 = 28629151.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((away_team == null) ? 0 : away_team.hashCode());
		result = prime * result + bout_index;
		result = prime * result + ((home_team == null) ? 0 : home_team.hashCode());
		result = prime * result + ((match_name == null) ? 0 : match_name.hashCode());
		result = prime * result + ((match_time != null ) ? match_time.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because this checks getClass rather than instanceof, an instance of a subclass never
		// equals a plain MatchItem.
		if (getClass() != obj.getClass())
			return false;
		MatchItem other = (MatchItem) obj;
		// Each String field counts as equal when both values are null or when equals holds, which
		// matches hashCode's 0 for null.
		if (away_team == null) {
			if (other.away_team != null)
				return false;
		} else if (!away_team.equals(other.away_team))
			return false;
		if (bout_index != other.bout_index)
			return false;
		if (home_team == null) {
			if (other.home_team != null)
				return false;
		} else if (!home_team.equals(other.home_team))
			return false;
		if (match_name == null) {
			if (other.match_name != null)
				return false;
		} else if (!match_name.equals(other.match_name))
			return false;
		if (match_time == null) {
			if (other.match_time != null)
				return false;
		} else if (!match_time.equals(other.match_time))
			return false;
		return true;
	}
	
}
