/*
 * Gallery adapter over an array of drawable resource ids: each position shows its image fitted to
 * the center, filling the height while the width follows the image.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 图片画廊适配器（充值指引图片）
 */
public class ImageAdapter extends BaseAdapter {
	private Context ctxt;
	private int[] images;

	public ImageAdapter(Context ctxt, int[] images) {
		this.ctxt = ctxt;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer, not a Drawable.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already an ImageView. Every view, old or new,
		// has its image, scaling and layout params applied again.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(ctxt);
		imageView.setImageResource(images[position]);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
