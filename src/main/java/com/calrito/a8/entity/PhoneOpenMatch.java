/*
 * Holds one match's values as plain strings, each set and read through its own accessor pair with
 * no parsing or check. toString, hashCode and equals all cover the same eight fields and leave out
 * whole_score. Two objects that differ only in whole_score therefore compare equal, hash alike and
 * print identically.
 */
package com.calrito.a8.entity;

public class PhoneOpenMatch {
	//投注序号
	private String bout_index;
	//赛事名称
	private String match_name;
	//赛事状态
	private String match_state;
	//客队
	private String away_team;
	//主队赛果
	private String match_point;
	//主队
	private String home_team;
	//比赛时间
	private String match_time;
	/**
	 * These accessors sit above the field they use; the order of member declarations does not
	 * matter to Java, so they work the same as the others.
	 */
	public String getWhole_score() {
		return whole_score;
	}

	public void setWhole_score(String whole_score) {
		this.whole_score = whole_score;
	}

	//全场比分
	private String whole_score;
	//半场赛果
	private String half_score;
	public String getBout_index() {
		return bout_index;
	}

	public void setBout_index(String bout_index) {
		this.bout_index = bout_index;
	}

	public String getMatch_name() {
		return match_name;
	}

	public void setMatch_name(String match_name) {
		this.match_name = match_name;
	}

	public String getMatch_state() {
		return match_state;
	}

	public void setMatch_state(String match_state) {
		this.match_state = match_state;
	}

	public String getAway_team() {
		return away_team;
	}

	public void setAway_team(String away_team) {
		this.away_team = away_team;
	}

	public String getMatch_point() {
		return match_point;
	}

	public void setMatch_point(String match_point) {
		this.match_point = match_point;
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

	public String getHalf_score() {
		return half_score;
	}

	public void setHalf_score(String half_score) {
		this.half_score = half_score;
	}

	/**
	 * Prints every field in declaration order except whole_score, which never appears in the
	 * output; null fields print as null.
	 */
	@Override
	public String toString() {
		return "PhoneOpenMatch [bout_index=" + bout_index + ", match_name="
				+ match_name + ", match_state=" + match_state + ", away_team="
				+ away_team + ", match_point=" + match_point + ", home_team="
				+ home_team + ", match_time=" + match_time + ", half_score="
				+ half_score + "]";
	}

	/**
	 * Folds the fields in alphabetical rather than declaration order as result = 31 * result +
	 * hash, with 0 for null; with all fields null the value is 31 to the eighth power, which
	 * overflows int and wraps, so a hash is not a magnitude to compare.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((away_team == null) ? 0 : away_team.hashCode());
		result = prime * result
				+ ((bout_index == null) ? 0 : bout_index.hashCode());
		result = prime * result
				+ ((half_score == null) ? 0 : half_score.hashCode());
		result = prime * result
				+ ((home_team == null) ? 0 : home_team.hashCode());
		result = prime * result
				+ ((match_name == null) ? 0 : match_name.hashCode());
		result = prime * result
				+ ((match_point == null) ? 0 : match_point.hashCode());
		result = prime * result
				+ ((match_state == null) ? 0 : match_state.hashCode());
		result = prime * result
				+ ((match_time == null) ? 0 : match_time.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a subclass instance never equals a PhoneOpenMatch; after it,
		// the fields are compared null-safely in the same alphabetical order as hashCode, stopping
		// at the first difference.
		if (getClass() != obj.getClass())
			return false;
		PhoneOpenMatch other = (PhoneOpenMatch) obj;
		if (away_team == null) {
			if (other.away_team != null)
				return false;
		} else if (!away_team.equals(other.away_team))
			return false;
		if (bout_index == null) {
			if (other.bout_index != null)
				return false;
		} else if (!bout_index.equals(other.bout_index))
			return false;
		if (half_score == null) {
			if (other.half_score != null)
				return false;
		} else if (!half_score.equals(other.half_score))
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
		if (match_point == null) {
			if (other.match_point != null)
				return false;
		} else if (!match_point.equals(other.match_point))
			return false;
		if (match_state == null) {
			if (other.match_state != null)
				return false;
		} else if (!match_state.equals(other.match_state))
			return false;
		if (match_time == null) {
			if (other.match_time != null)
				return false;
		} else if (!match_time.equals(other.match_time))
			return false;
		return true;
	}
	
}
