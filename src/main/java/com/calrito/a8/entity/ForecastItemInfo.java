/*
 * Holds one expert forecast entry as eight strings: link, image, expert name, the lottery the
 * expert is good at, hit rate, profile, popularity and last-round hit rate. It implements
 * Parcelable so an entry can travel between Android components. writeToParcel writes the eight
 * fields in a fixed order, and CREATOR reads them back in that same order into a new instance.
 * equals and hashCode cover every field, so two entries with the same text, nulls included, count
 * as equal and hash alike.
 */
package com.calrito.a8.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ForecastItemInfo implements Parcelable {

	private String url;// 链接地址
	private String image;// 头像
	private String experttitle;// 专家名称
	private String expertaddtitle;// 专家擅长的彩种
	private String experbet;// 命中率
	private String expertabstract;// 专家简介
	private String experthot;// 专家的热门程度
	private String experthit;// 专家上期的命中率

	/**
	 * Returns 0 because no field is a file descriptor or other special object that Parcel would
	 * have to flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The write order here must match the read order in createFromParcel exactly. Every field
		// is a String, so swapping two lines would not fail; it would silently move values between
		// fields.
		dest.writeString(url);
		dest.writeString(image);
		dest.writeString(experttitle);
		dest.writeString(expertaddtitle);
		dest.writeString(experbet);
		dest.writeString(expertabstract);
		dest.writeString(experthot);
		dest.writeString(experthit);
	}

	/**
	 * Android's Parcel machinery looks this object up by the name CREATOR, so the field must stay
	 * public, static, final and keep that name.
	 */
	public static final Parcelable.Creator<ForecastItemInfo> CREATOR = new Parcelable.Creator<ForecastItemInfo>() {
		@Override
		public ForecastItemInfo createFromParcel(Parcel source) {

			// The class has no explicit constructor, so this uses the default one. The anonymous
			// nested class can assign the private fields directly, in the same order writeToParcel
			// wrote them.
			ForecastItemInfo forecast = new ForecastItemInfo();
			forecast.url = source.readString();
			forecast.image = source.readString();
			forecast.experttitle = source.readString();
			forecast.expertaddtitle = source.readString();
			forecast.experbet = source.readString();
			forecast.expertabstract = source.readString();
			forecast.experthot = source.readString();
			forecast.experthit = source.readString();
			return forecast;
		}

		@Override
		public ForecastItemInfo[] newArray(int size) {
			// Lets Parcel allocate a typed array when it unpacks a list or array of entries; the
			// slots start out null.
			return new ForecastItemInfo[size];
		}

	};

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getExperttitle() {
		return experttitle;
	}

	public void setExperttitle(String experttitle) {
		this.experttitle = experttitle;
	}

	public String getExpertaddtitle() {
		return expertaddtitle;
	}

	public void setExpertaddtitle(String expertaddtitle) {
		this.expertaddtitle = expertaddtitle;
	}

	public String getExperbet() {
		return experbet;
	}

	public void setExperbet(String experbet) {
		this.experbet = experbet;
	}

	public String getExpertabstract() {
		return expertabstract;
	}

	public void setExpertabstract(String expertabstract) {
		this.expertabstract = expertabstract;
	}

	public String getExperthot() {
		return experthot;
	}

	public void setExperthot(String experthot) {
		this.experthot = experthot;
	}

	public String getExperthit() {
		return experthit;
	}

	public void setExperthit(String experthit) {
		this.experthit = experthit;
	}

	@Override
	public String toString() {
		return "ForecastItemInfo [url=" + url + ", image=" + image
				+ ", experttitle=" + experttitle + ", expertaddtitle="
				+ expertaddtitle + ", experbet=" + experbet
				+ ", expertabstract=" + expertabstract + ", experthot="
				+ experthot + ", experthit=" + experthit + "]";
	}

	@Override
	public int hashCode() {
		// Folds every field into the hash with the usual multiplier 31, and a null field adds 0.
		// Any field added to the class must be added here and in equals, or equal objects could
		// end up with different hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((experbet == null) ? 0 : experbet.hashCode());
		result = prime * result
				+ ((expertabstract == null) ? 0 : expertabstract.hashCode());
		result = prime * result
				+ ((expertaddtitle == null) ? 0 : expertaddtitle.hashCode());
		result = prime * result
				+ ((experthit == null) ? 0 : experthit.hashCode());
		result = prime * result
				+ ((experthot == null) ? 0 : experthot.hashCode());
		result = prime * result
				+ ((experttitle == null) ? 0 : experttitle.hashCode());
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact-class check means an instance of a subclass never equals a plain
		// ForecastItemInfo, even when every field matches.
		if (getClass() != obj.getClass())
			return false;
		ForecastItemInfo other = (ForecastItemInfo) obj;
		// Each field passes when both sides are null or when String.equals holds; any single
		// mismatch returns false at once.
		if (experbet == null) {
			if (other.experbet != null)
				return false;
		} else if (!experbet.equals(other.experbet))
			return false;
		if (expertabstract == null) {
			if (other.expertabstract != null)
				return false;
		} else if (!expertabstract.equals(other.expertabstract))
			return false;
		if (expertaddtitle == null) {
			if (other.expertaddtitle != null)
				return false;
		} else if (!expertaddtitle.equals(other.expertaddtitle))
			return false;
		if (experthit == null) {
			if (other.experthit != null)
				return false;
		} else if (!experthit.equals(other.experthit))
			return false;
		if (experthot == null) {
			if (other.experthot != null)
				return false;
		} else if (!experthot.equals(other.experthot))
			return false;
		if (experttitle == null) {
			if (other.experttitle != null)
				return false;
		} else if (!experttitle.equals(other.experttitle))
			return false;
		if (image == null) {
			if (other.image != null)
				return false;
		} else if (!image.equals(other.image))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

}
