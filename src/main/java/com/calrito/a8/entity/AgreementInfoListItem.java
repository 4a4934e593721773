/*
 * Holds one signed card agreement as six strings plus a selection flag, and can be written to and
 * rebuilt from an Android Parcel through writeToParcel and the CREATOR. The parcel path writes the
 * six strings in a fixed order, and createFromParcel reads them back in that same order, so the
 * two sequences must change together. isSelect is left out of the parcel data and out of equals,
 * hashCode and toString, so a rebuilt item starts unselected and selection never affects equality.
 */
package com.calrito.a8.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 签约信息列表
 */
public class AgreementInfoListItem implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 7836200635047829979L;
	/**
	 * 签约号
	 */
	private String agreementNo;
	/**
	 * 卡号－脱
	 */
	private String bankCardNoMark;
	/**
	 * 卡类型
	 */
	private String bankCardType;
	/**
	 * 银行编号
	 */
	private String bankCode;
	/**
	 * 用户id
	 */
	private String outMemberId;
	/**
	 * 签约时间
	 */
	private String signTime;
	/**
	 * Selection state for the list. Java serialization keeps it because it is not transient, but
	 * the parcel round trip drops it and it comes back false.
	 */
	private boolean isSelect;

	public String getAgreementNo() {
		return agreementNo;
	}

	public void setAgreementNo(String agreementNo) {
		this.agreementNo = agreementNo;
	}

	public String getBankCardNoMark() {
		return bankCardNoMark;
	}

	public void setBankCardNoMark(String bankCardNoMark) {
		this.bankCardNoMark = bankCardNoMark;
	}

	public String getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getOutMemberId() {
		return outMemberId;
	}

	public void setOutMemberId(String outMemberId) {
		this.outMemberId = outMemberId;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the strings in declaration order and never reads flags. A new field needs a write
	 * here and a read at the same position in createFromParcel, or every later field is read into
	 * the wrong slot.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(agreementNo);
		dest.writeString(bankCardNoMark);
		dest.writeString(bankCardType);
		dest.writeString(bankCode);
		dest.writeString(outMemberId);
		dest.writeString(signTime);
	}

	public static final Parcelable.Creator<AgreementInfoListItem> CREATOR = new Parcelable.Creator<AgreementInfoListItem>() {

		@Override
		public AgreementInfoListItem[] newArray(int size) {
			return new AgreementInfoListItem[size];
		}

		@Override
		public AgreementInfoListItem createFromParcel(Parcel source) {
			// Builds through the no-argument constructor and sets the fields directly, reading in
			// the exact order writeToParcel wrote them.
			AgreementInfoListItem infoItem = new AgreementInfoListItem();
			infoItem.agreementNo = source.readString();
			infoItem.bankCardNoMark = source.readString();
			infoItem.bankCardType = source.readString();
			infoItem.bankCode = source.readString();
			infoItem.outMemberId = source.readString();
			infoItem.signTime = source.readString();
			return infoItem;
		}
	};

	@Override
	public String toString() {
		return "AgreementInfoListItem [agreementNo=" + agreementNo
				+ ", bankCardNoMark=" + bankCardNoMark + ", bankCardType="
				+ bankCardType + ", bankCode=" + bankCode + ", outMemberId="
				+ outMemberId + ", signTime=" + signTime + "]";
	}

	@Override
	public int hashCode() {
		// Folds the six strings with multiplier 31 and counts null as 0; with every field null the
		// result is 31^6 = 887503681.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((agreementNo == null) ? 0 : agreementNo.hashCode());
		result = prime * result + ((bankCardNoMark == null) ? 0 : bankCardNoMark.hashCode());
		result = prime * result + ((bankCardType == null) ? 0 : bankCardType.hashCode());
		result = prime * result + ((bankCode == null) ? 0 : bankCode.hashCode());
		result = prime * result + ((outMemberId == null) ? 0 : outMemberId.hashCode());
		result = prime * result + ((signTime == null) ? 0 : signTime.hashCode());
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
		AgreementInfoListItem other = (AgreementInfoListItem) obj;
		// Each field is compared null-safely: both null counts as equal, and one null counts as
		// different.
		if (agreementNo == null) {
			if (other.agreementNo != null)
				return false;
		} else if (!agreementNo.equals(other.agreementNo))
			return false;
		if (bankCardNoMark == null) {
			if (other.bankCardNoMark != null)
				return false;
		} else if (!bankCardNoMark.equals(other.bankCardNoMark))
			return false;
		if (bankCardType == null) {
			if (other.bankCardType != null)
				return false;
		} else if (!bankCardType.equals(other.bankCardType))
			return false;
		if (bankCode == null) {
			if (other.bankCode != null)
				return false;
		} else if (!bankCode.equals(other.bankCode))
			return false;
		if (outMemberId == null) {
			if (other.outMemberId != null)
				return false;
		} else if (!outMemberId.equals(other.outMemberId))
			return false;
		if (signTime == null) {
			if (other.signTime != null)
				return false;
		} else if (!signTime.equals(other.signTime))
			return false;
		return true;
	}
}
