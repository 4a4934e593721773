/*
 * Holds one bet line: the play type name, the selected numbers, the server-side code, the display
 * code, a summary of bet count and amount, and two int values, count and oneMoney. It serves as an
 * adapter list item and as a Parcelable. The Parcel constructor reads fields in the order
 * writeToParcel writes them, and CREATOR routes through that constructor.
 */
package com.calrito.a8.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrito.a8.interfaces.IAdapterItem;

public class LotteryBettingItem implements IAdapterItem, Parcelable {

	private String typeName;// 玩法名称
	private String typeRCode;// 投注选号
	private String typeBCode;// 服务器编号
	private String typeShowCode;// 显示号码
	private String typeother;// 注数与金额
	private int count;
	private int oneMoney;

	/**
	 * Leaves every string null and both ints 0.
	 */
	public LotteryBettingItem() {

	}

	/**
	 * Must read in exactly the order writeToParcel writes: five strings, then count, then
	 * oneMoney. Reading the ints in a different position would shift every later value.
	 */
	public LotteryBettingItem(Parcel in) {

		typeName = in.readString();
		typeRCode = in.readString();
		typeBCode = in.readString();
		typeShowCode = in.readString();
		typeother = in.readString();
		count = in.readInt();
		oneMoney = in.readInt();
	}

	/**
	 * Leaves typeShowCode null. Parcel.writeString accepts null, so such an item still
	 * round-trips, and typeShowCode comes back as null.
	 */
	public LotteryBettingItem(String typeName, String typeRCode,
			String typeBCode, String typeother, int count, int oneMoney) {
		this.typeName = typeName;
		this.typeRCode = typeRCode;
		this.typeBCode = typeBCode;
		this.typeother = typeother;
		this.count = count;
		this.oneMoney = oneMoney;
	}

	public LotteryBettingItem(String typeName, String typeRCode,
			String typeBCode, String typeShowCode, String typeother, int count,
			int oneMoney) {
		this.typeName = typeName;
		this.typeRCode = typeRCode;
		this.typeBCode = typeBCode;
		this.typeShowCode = typeShowCode;
		this.typeother = typeother;
		this.count = count;
		this.oneMoney = oneMoney;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeName);
		dest.writeString(typeRCode);
		dest.writeString(typeBCode);
		dest.writeString(typeShowCode);
		dest.writeString(typeother);
		dest.writeInt(count);
		dest.writeInt(oneMoney);
	}

	/**
	 * Android finds this object through the public static CREATOR field; createFromParcel
	 * delegates to the Parcel constructor above.
	 */
	public static final Creator<LotteryBettingItem> CREATOR = new Creator<LotteryBettingItem>() {

		@Override
		public LotteryBettingItem[] newArray(int size) {

			return new LotteryBettingItem[size];
		}

		@Override
		public LotteryBettingItem createFromParcel(Parcel source) {

			return new LotteryBettingItem(source);
		}
	};

	/**
	 * Returns 0 for every item, so all bet items share one item id.
	 */
	@Override
	public long getItemId() {
		return 0;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeother() {
		return typeother;
	}

	public void setTypeother(String typeother) {
		this.typeother = typeother;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getOneMoney() {
		return oneMoney;
	}

	public void setOneMoney(int oneMoney) {
		this.oneMoney = oneMoney;
	}

	public String getTypeRCode() {
		return typeRCode;
	}

	public void setTypeRCode(String typeRCode) {
		this.typeRCode = typeRCode;
	}

	public String getTypeBCode() {
		return typeBCode;
	}

	public void setTypeBCode(String typeBCode) {
		this.typeBCode = typeBCode;
	}

	public String getTypeShowCode() {
		return typeShowCode;
	}

	public void setTypeShowCode(String typeShowCode) {
		this.typeShowCode = typeShowCode;
	}

}
