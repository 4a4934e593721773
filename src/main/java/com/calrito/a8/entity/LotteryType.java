/*
 * Describes one lottery type: id, name, hint, type code, on-sale state, bonus flag, version and an
 * image resource id. It extends LitePal's DataSupport, so its fields map to a table column by
 * column. As an adapter item its id is the stored id.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import org.litepal.crud.DataSupport;

public class LotteryType extends DataSupport implements IAdapterItem {
	private int id;
	private String name;
	private String hint;
	private String type;
	private boolean state;
	private boolean bonus;
	private int version;
	private int imageId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isState() {
		return state;
	}

	/**
	 * Takes the raw flag string rather than a boolean. Only the exact text "0" gives false;
	 * anything else, including null, "1" or "", gives true.
	 */
	public void setState(String flag) {
		if ("0".equals(flag)) {
			state = false;
		} else {
			state = true;
		}
	}

	public boolean isBonus() {
		return bonus;
	}

	public void setBonus(boolean bonus) {
		this.bonus = bonus;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public LotteryType() {
		super();
	}

	/**
	 * Note the parameter order: bonus comes before state here, while the fields are declared the
	 * other way round. A positional mix-up at a call site would swap the two flags without a
	 * compile error.
	 */
	public LotteryType(int id, String name, String hint, String type,
			boolean bonus, boolean state, int version) {
		super();
		this.id = id;
		this.name = name;
		this.hint = hint;
		this.type = type;
		this.bonus = bonus;
		this.state = state;
		this.version = version;
	}

	@Override
	public long getItemId() {
		// Widens the int id to long for the adapter, so list item ids match the stored ids.
		return getId();
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

}
