/*
 * Binds a list of NewsItemInfo objects to rows of one inflated layout for an Android list view,
 * showing title, publication date, contents and an image. getView inflates a row only when no
 * recycled view is offered, keeps its child views in a ViewHolder stored as the view's tag, and
 * rebinds every field from the item at that position on each call.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrito.a8.R;
import com.calrito.a8.entity.NewsItemInfo;

import java.util.List;

public class DNewsAdapter extends BaseAdapter {
	private Context ctxt;
	/**
	 * getCount and getView both read this list directly; the adapter keeps the caller's list
	 * rather than a copy.
	 */
	private List<NewsItemInfo> list;

	public DNewsAdapter(Context ctxt, List<NewsItemInfo> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NewsItemInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_forecast_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_forecast_title);
			viewHolder.tvAddtitle = (TextView) convertView
					.findViewById(R.id.tv_forecast_addtitle);
			viewHolder.tvAbstract = (TextView) convertView
					.findViewById(R.id.tv_forecast_abstract);
			viewHolder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_forecast_image);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder stored by setTag, so the four child
			// lookups are not repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsItemInfo info = list.get(position);
		viewHolder.tvTitle.setText(info.getTitle());
		viewHolder.tvAddtitle.setText(info.getPubdate());
		viewHolder.tvAbstract.setText(info.getContents());
		// Glide shows the placeholder drawable until the image arrives and then fades it in; each
		// bind starts a new load into the same ImageView, so a recycled row gets the image for its
		// new position.
		Glide.with(ctxt).load(info.getImage())
				.placeholder(R.drawable.no_image_for_discovery).crossFade()
				.into(viewHolder.ivImage);
		return convertView;
	}

	class ViewHolder {
		public TextView tvTitle;
		public TextView tvAddtitle;
		public TextView tvAbstract;
		public ImageView ivImage;
	}
}
