/*
 * Groups the MatchItem entries of one bout under bout_index, which drives both sorting and the
 * adapter item id.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.List;

public class BQCListItem implements IAdapterItem, Comparable<BQCListItem> {
	private int bout_index;
	private List<MatchItem> matches;

	public int getBout_index() {
		return bout_index;
	}

	public void setBout_index(int bout_index) {
		this.bout_index = bout_index;
	}

	public List<MatchItem> getMatches() {
		return matches;
	}

	public void setMatches(List<MatchItem> matches) {
		this.matches = matches;
	}

	@Override
	public String toString() {
		return "BQCListItem [bout_index=" + bout_index + ", matches=" + matches
				+ "]";
	}

	@Override
	public int compareTo(BQCListItem another) {
		// Orders by ascending bout_index: 3 against 5 gives -2, so bout 3 sorts first, and equal
		// indexes give 0.
		return this.bout_index - another.bout_index;
	}

	@Override
	public long getItemId() {
		return this.bout_index;
	}

}
