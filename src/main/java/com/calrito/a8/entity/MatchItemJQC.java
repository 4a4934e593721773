/*
 * Holds one match's index, color, names, time, three odds and two groups of four selection flags,
 * each group with its own count. Unlike the other row types here, getItemId returns bout_index,
 * and compareTo orders by that same value. equals, hashCode and toString all cover every field, so
 * two items that differ only in one selection flag are unequal and usually hash differently.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

public class MatchItemJQC implements IAdapterItem,Comparable<MatchItemJQC> {
	private int bout_index;
	/**
	 * color is stored as a plain String and takes part in equality, hashing and toString; nothing
	 * here parses it.
	 */
	private String color;
	/**
	 * 对阵信息
	 */
	private String match_name;
	/**
	 * 客队名称
	 */
	private String away_team;
	/**
	 * 主队名称
	 */
	private String home_team;
	
	/**
	 * 比赛时间
	 */
	private String match_time;
	/*****赔率*****/
	/**
	 * 主胜赔率
	 */
	private Double odd_home;
	/**
	 * 客胜赔率
	 */
	private Double odd_away;
	/**
	 * 平局赔率
	 */
	private Double odd_draw;
	/**
	 * 选择主队0
	 */
	private boolean home0_select; 
	/**
	 * 选择主队1
	 */
	private boolean home1_select;
	private boolean home2_select;
	private boolean home3_select;
	/**
	 * home_select_number and away_select_number are stored counts. No flag setter recomputes them,
	 * so callers must update them along with the flags.
	 */
	private int  home_select_number;
	private boolean away0_select; 
	private boolean away1_select;
	private boolean away2_select;
	private boolean away3_select;
	private int  away_select_number;
	
	@Override
	public String toString() {
		// Lists every field in declaration order; null Strings and odds print as "null".
		return "MatchItemJQC [bout_index=" + bout_index + ", color=" + color
				+ ", match_name=" + match_name + ", away_team=" + away_team
				+ ", home_team=" + home_team + ", match_time=" + match_time
				+ ", odd_home=" + odd_home + ", odd_away=" + odd_away
				+ ", odd_draw=" + odd_draw + ", home0_select=" + home0_select
				+ ", home1_select=" + home1_select + ", home2_select="
				+ home2_select + ", home3_select=" + home3_select
				+ ", home_select_number=" + home_select_number
				+ ", away0_select=" + away0_select + ", away1_select="
				+ away1_select + ", away2_select=" + away2_select
				+ ", away3_select=" + away3_select + ", away_select_number="
				+ away_select_number + "]";
	}

	public int getBout_index() {
		return bout_index;
	}

	public void setBout_index(int bout_index) {
		this.bout_index = bout_index;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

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

	public String getMatch_time() {
		return match_time;
	}

	public void setMatch_time(String match_time) {
		this.match_time = match_time;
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

	public boolean isHome0_select() {
		return home0_select;
	}

	public void setHome0_select(boolean home0_select) {
		this.home0_select = home0_select;
	}

	public boolean isHome1_select() {
		return home1_select;
	}

	public void setHome1_select(boolean home1_select) {
		this.home1_select = home1_select;
	}

	public boolean isHome2_select() {
		return home2_select;
	}

	public void setHome2_select(boolean home2_select) {
		this.home2_select = home2_select;
	}

	public boolean isHome3_select() {
		return home3_select;
	}

	public void setHome3_select(boolean home3_select) {
		this.home3_select = home3_select;
	}

	public int getHome_select_number() {
		return home_select_number;
	}

	public void setHome_select_number(int home_select_number) {
		this.home_select_number = home_select_number;
	}

	public boolean isAway0_select() {
		return away0_select;
	}

	public void setAway0_select(boolean away0_select) {
		this.away0_select = away0_select;
	}

	public boolean isAway1_select() {
		return away1_select;
	}

	public void setAway1_select(boolean away1_select) {
		this.away1_select = away1_select;
	}

	public boolean isAway2_select() {
		return away2_select;
	}

	public void setAway2_select(boolean away2_select) {
		this.away2_select = away2_select;
	}

	public boolean isAway3_select() {
		return away3_select;
	}

	public void setAway3_select(boolean away3_select) {
		this.away3_select = away3_select;
	}

	public int getAway_select_number() {
		return away_select_number;
	}

	public void setAway_select_number(int away_select_number) {
		this.away_select_number = away_select_number;
	}

	/**
	 * Every mutable field feeds the hash, so no setter may be called on an item while it is stored
	 * in a HashSet or used as a HashMap key, or lookups stop finding it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash is built by repeated result*31 plus the field's hash, starting from 1. For
		// example, the first step with away0_select true gives 31*1 + 1231 = 1262.
		int result = 1;
		// Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
		// uses, so each flag changes the hash.
		result = prime * result + (away0_select ? 1231 : 1237);
		result = prime * result + (away1_select ? 1231 : 1237);
		result = prime * result + (away2_select ? 1231 : 1237);
		result = prime * result + (away3_select ? 1231 : 1237);
		result = prime * result + away_select_number;
		result = prime * result + ((away_team == null) ? 0 : away_team.hashCode());
		result = prime * result + bout_index;
		result = prime * result + ((color == null) ? 0 : color.hashCode());
		result = prime * result + (home0_select ? 1231 : 1237);
		result = prime * result + (home1_select ? 1231 : 1237);
		result = prime * result + (home2_select ? 1231 : 1237);
		result = prime * result + (home3_select ? 1231 : 1237);
		result = prime * result + home_select_number;
		result = prime * result + ((home_team == null) ? 0 : home_team.hashCode());
		result = prime * result + ((match_name == null) ? 0 : match_name.hashCode());
		result = prime * result + ((match_time == null) ? 0 : match_time.hashCode());
		result = prime * result + ((odd_away == null) ? 0 : odd_away.hashCode());
		result = prime * result + ((odd_draw == null) ? 0 : odd_draw.hashCode());
		// A null odd_home adds 0, the same as the null checks on the earlier fields, which are
		// written the other way round.
		result = prime * result + ((odd_home != null ) ? odd_home.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Checking getClass rather than using instanceof means only exact MatchItemJQC instances
		// can be equal.
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail after the getClass check above.
		MatchItemJQC other = (MatchItemJQC) obj;
		if (away0_select != other.away0_select)
			return false;
		if (away1_select != other.away1_select)
			return false;
		if (away2_select != other.away2_select)
			return false;
		if (away3_select != other.away3_select)
			return false;
		if (away_select_number != other.away_select_number)
			return false;
		// For reference fields, two nulls are equal and a null never equals a non-null value.
		if (away_team == null) {
			if (other.away_team != null)
				return false;
		} else if (!away_team.equals(other.away_team))
			return false;
		if (bout_index != other.bout_index)
			return false;
		if (color == null) {
			if (other.color != null)
				return false;
		} else if (!color.equals(other.color))
			return false;
		if (home0_select != other.home0_select)
			return false;
		if (home1_select != other.home1_select)
			return false;
		if (home2_select != other.home2_select)
			return false;
		if (home3_select != other.home3_select)
			return false;
		if (home_select_number != other.home_select_number)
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
		// The odds compare through Double.equals, which compares bit patterns: NaN equals NaN, but
		// 0.0 and -0.0 differ. This agrees with the Double.hashCode values used in hashCode.
		if (odd_away == null) {
			if (other.odd_away != null)
				return false;
		} else if (!odd_away.equals(other.odd_away))
			return false;
		if (odd_draw == null) {
			if (other.odd_draw != null)
				return false;
		} else if (!odd_draw.equals(other.odd_draw))
			return false;
		if (odd_home == null) {
			if (other.odd_home != null)
				return false;
		} else if (!odd_home.equals(other.odd_home))
			return false;
		// Reached only when all nineteen fields match.
		return true;
	}

	@Override
	public long getItemId() {
		// The int index is widened to long, so the id always equals the index; index 5 gives id 5.
		return bout_index;
	}

	@Override
	public int compareTo(MatchItemJQC another) {
		// Subtracts the indices: 4 against 1 gives 3, so the larger index sorts later. It returns
		// 0 for equal indices even when equals is false, so a TreeSet would keep only one of two
		// such items.
		return this.bout_index - another.bout_index;
	}

}
