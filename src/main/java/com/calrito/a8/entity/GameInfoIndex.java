/*
 * Wraps the list of index records for a game-info response and gives it value equality based on
 * that list.
 */
package com.calrito.a8.entity;

import java.util.List;

public class GameInfoIndex {

	private List<GameInfoIndexRecords> records;

	public List<GameInfoIndexRecords> getRecords() {
		return records;
	}

	public void setRecords(List<GameInfoIndexRecords> records) {
		this.records = records;
	}

	@Override
	public String toString() {
		return "GameInfoIndex [records=" + records + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list adds 0. Otherwise the hash follows List.hashCode, which depends on the order
		// and hashCode of each element.
		result = prime * result + ((records == null) ? 0 : records.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GameInfoIndex other = (GameInfoIndex) obj;
		// Two indexes are equal when both lists are null, or when the lists hold equal elements in
		// the same order.
		if (records == null) {
			if (other.records != null)
				return false;
		} else if (!records.equals(other.records))
			return false;
		return true;
	}

}
