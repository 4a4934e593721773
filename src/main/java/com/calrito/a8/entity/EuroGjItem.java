/*
 * Wraps one EuroChampItem with a selection flag for an IAdapterItem list. It orders items by the
 * wrapped item's mid and allows selection based on its sale and result strings.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

public class EuroGjItem implements IAdapterItem,Comparable<Object> {
	
	private EuroChampItem matchItem;
	private boolean isSelcet;
	
	public EuroGjItem(EuroChampItem matchItem,boolean isSelcet){
		this.matchItem = matchItem;
		this.isSelcet = isSelcet;
	}

	public EuroChampItem getMatchItem() {
		return matchItem;
	}

	public void setMatchItem(EuroChampItem matchItem) {
		this.matchItem = matchItem;
	}

	public boolean isSelcet() {
		return isSelcet;
	}

	public void setSelcet(boolean isSelcet) {
		this.isSelcet = isSelcet;
	}

	/**
	 * True only when both sale and result equal "0". A null field gives false, but a null
	 * matchItem throws.
	 */
	public boolean isEnableSelect(){
		boolean enable = false;
		if("0".equals(matchItem.sale)&&"0".equals(matchItem.result)){
			enable = true;
		}
		return enable;
	}


	@Override
	public long getItemId() {
		return 0;
	}

	@Override
	public int compareTo(Object another) {
		// Ascending by mid: comparing 3 against 7 gives -4. Because of the cast, comparing with
		// any other type throws ClassCastException.
		return getMatchItem().mid-((EuroGjItem)another).getMatchItem().mid;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (isSelcet ? 1231 : 1237);
		// EuroChampItem keeps Object's hashCode and equals, so two wrappers match only when they
		// hold the same item instance and the same flag.
		result = prime * result + ((matchItem == null) ? 0 : matchItem.hashCode());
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
		EuroGjItem other = (EuroGjItem) obj;
		if (isSelcet != other.isSelcet)
			return false;
		if (matchItem == null) {
			if (other.matchItem != null)
				return false;
		} else if (!matchItem.equals(other.matchItem))
			return false;
		return true;
	}
}
