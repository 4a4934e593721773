/*
 * Stores one ball's label together with selected and color flags for a list adapter. The
 * two-argument constructor leaves isColor false.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

public class BallItem implements IAdapterItem {
	private String ballNum;
	private boolean isSelected;

	private boolean isColor;

	@Override
	public long getItemId() {
		// Every ball reports the same id 0, so only ballNum tells balls apart.
		return 0;
	}
	
	public BallItem(String ballNum, boolean isSelected) {
		super();
		this.ballNum = ballNum;
		this.isSelected = isSelected;
	}

	public BallItem(String ballNum, boolean isSelected, boolean isColor) {
		super();
		this.ballNum = ballNum;
		this.isSelected = isSelected;
		this.isColor = isColor;
	}

	public boolean isColor() {
		return isColor;
	}

	public void setColor(boolean isColor) {
		this.isColor = isColor;
	}
	public String getBallNum() {
		return ballNum;
	}

	public void setBallNum(String ballNum) {
		this.ballNum = ballNum;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
