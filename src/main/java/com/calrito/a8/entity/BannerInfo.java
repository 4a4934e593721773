/*
 * Holds an image address and a linked intro address for a banner, with value equality over both
 * strings.
 */
package com.calrito.a8.entity;

public class BannerInfo {
	/**
	 * 图片地址
	 */
	private String imglink;
	/**
	 * 主页简介跳转链接
	 */
	private String introlink;

	public String getImglink() {
		return imglink;
	}

	public void setImglink(String imglink) {
		this.imglink = imglink;
	}

	public String getIntrolink() {
		return introlink;
	}

	public void setIntrolink(String introlink) {
		this.introlink = introlink;
	}

	@Override
	public String toString() {
		return "BannerInfo [imglink=" + imglink + ", introlink=" + introlink
				+ "]";
	}

	@Override
	public int hashCode() {
		// Null strings contribute 0, so two null links give 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((imglink == null) ? 0 : imglink.hashCode());
		result = prime * result
				+ ((introlink == null) ? 0 : introlink.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Two banners are equal only when both links match, with null matching only null. This
		// pairs with hashCode so that equal banners hash alike.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BannerInfo other = (BannerInfo) obj;
		if (imglink == null) {
			if (other.imglink != null)
				return false;
		} else if (!imglink.equals(other.imglink))
			return false;
		if (introlink == null) {
			if (other.introlink != null)
				return false;
		} else if (!introlink.equals(other.introlink))
			return false;
		return true;
	}
}
