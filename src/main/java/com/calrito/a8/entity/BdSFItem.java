/*
 * Holds one match row with a codes array, two check flags, a list of chosen entries, a pick count
 * and a string-to-Double map, all stored by reference. equals and hashCode cover every field,
 * while compareTo looks only at the integer in codes[1]. So two rows can compare as 0 and still be
 * unequal.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BdSFItem implements IAdapterItem, Comparable<BdSFItem> {

	private String[] codes;
	private boolean isRSchecked, isRFchecked;
	private ArrayList<String> odd_select;
	private int selectNum;
	private HashMap<String, Double> odd_sp;

	public BdSFItem(String[] codes, boolean isRSchecked, boolean isRFchecked,
			ArrayList<String> odd_select, int selectNum,
			HashMap<String, Double> odd_sp) {
		super();
		this.codes = codes;
		this.isRSchecked = isRSchecked;
		this.isRFchecked = isRFchecked;
		this.odd_select = odd_select;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
	}

	public String[] getCodes() {
		return codes;
	}

	public void setCodes(String[] codes) {
		this.codes = codes;
	}

	public boolean isRSchecked() {
		return isRSchecked;
	}

	public void setRSchecked(boolean isRSchecked) {
		this.isRSchecked = isRSchecked;
	}

	public boolean isRFchecked() {
		return isRFchecked;
	}

	public void setRFchecked(boolean isRFchecked) {
		this.isRFchecked = isRFchecked;
	}

	public ArrayList<String> getOdd_select() {
		return odd_select;
	}

	public void setOdd_select(ArrayList<String> odd_select) {
		this.odd_select = odd_select;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	public void setOdd_sp(HashMap<String, Double> odd_sp) {
		this.odd_sp = odd_sp;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode hashes the codes by content, matching the Arrays.equals check in equals.
		// The booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode
		// uses.
		result = prime * result + Arrays.hashCode(codes);
		result = prime * result + (isRFchecked ? 1231 : 1237);
		result = prime * result + (isRSchecked ? 1231 : 1237);
		result = prime * result
				+ ((odd_select == null) ? 0 : odd_select.hashCode());
		// Every field is mutable. Changing one while the row sits in a HashSet, or serves as a
		// HashMap key, changes its hash, and the collection can no longer find it.
		result = prime * result + ((odd_sp == null) ? 0 : odd_sp.hashCode());
		result = prime * result + selectNum;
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
		BdSFItem other = (BdSFItem) obj;
		// Compares the arrays element by element, so two distinct arrays holding the same strings
		// count as equal.
		if (!Arrays.equals(codes, other.codes))
			return false;
		if (isRFchecked != other.isRFchecked)
			return false;
		if (isRSchecked != other.isRSchecked)
			return false;
		if (odd_select == null) {
			if (other.odd_select != null)
				return false;
		} else if (!odd_select.equals(other.odd_select))
			return false;
		if (odd_sp == null) {
			if (other.odd_sp != null)
				return false;
		} else if (!odd_sp.equals(other.odd_sp))
			return false;
		if (selectNum != other.selectNum)
			return false;
		return true;
	}

	@Override
	public long getItemId() {
		return 0;
	}

	@Override
	public int compareTo(BdSFItem another) {
		int i=0;
		try {
			Integer index1 = Integer.valueOf(codes[1]);
			Integer index2 = Integer.valueOf(another.codes[1]);
			i = index1.compareTo(index2);
		} catch (Exception e) {
		}
		// If codes[1] on either side cannot be read or parsed, i stays 0.
		return i;
	}
}
