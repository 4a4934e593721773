/*
 * Binds NewsItemInfo objects to list rows, using the short title as the second line, colouring
 * part of it, and showing a tag beside the title when a month-day date in the short title equals
 * today's date. getView inflates a row and caches its views in a ViewHolder tag only when no
 * recycled view is offered. On every call it then sets or resets the title width, the tag's
 * visibility and the second line's text, since a recycled row still holds the previous item's
 * state.
 */
package com.calrito.a8.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrito.a8.R;
import com.calrito.a8.entity.NewsItemInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DNewsSZCAdapter extends BaseAdapter {
	private Context ctxt;
	private List<NewsItemInfo> list;

	public DNewsSZCAdapter(Context ctxt, List<NewsItemInfo> list) {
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
			viewHolder.tvTag = (TextView) convertView
											.findViewById(R.id.tv_tag);
			viewHolder.tvAbstract = (TextView) convertView
					.findViewById(R.id.tv_forecast_abstract);
			viewHolder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_forecast_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsItemInfo info = list.get(position);
		viewHolder.tvTitle.setText(info.getTitle());
		viewHolder.tvAbstract.setText(info.getContents());
		String shortTitle = info.getShorttitle();
		// When the short title has a colon, the text from two characters before the first colon to
		// the end turns red; e.g. in "Draw 20:30" the colon is at index 7, so indices 5 to 10,
		// "20:30", are coloured.
		if (!TextUtils.isEmpty(shortTitle) && shortTitle.contains(":")) {
			SpannableStringBuilder style = new SpannableStringBuilder(shortTitle);
			style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.common_font_red)), shortTitle.indexOf(":") - 2,  shortTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tvAddtitle.setText(style);
		} else {
			// Plain text here replaces any coloured span left on a recycled row.
			viewHolder.tvAddtitle.setText(shortTitle);
		}
		if (!TextUtils.isEmpty(shortTitle) && shortTitle.contains("-")) {
			// Takes two characters on each side of the first hyphen, e.g. "No. 05-12 draw" yields
			// "05-12", the same MM-dd shape that getNow returns.
			String lotteryDate = shortTitle.substring(shortTitle.indexOf("-") - 2,  shortTitle.indexOf("-") + 3);
			String today = getNow();
			if (!TextUtils.isEmpty(lotteryDate) && lotteryDate.equals(today)) {
				// A matching date narrows the title to 11 ems so the visible tag fits beside it.
				viewHolder.tvTitle.setMaxEms(11);
				viewHolder.tvTag.setText("开奖");
				viewHolder.tvTag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvTitle.setMaxEms(30);
				viewHolder.tvTag.setVisibility(View.GONE);
			}
		} else {
			// Both else branches restore the 30-em width and hide the tag, because a recycled row
			// may still show them from an earlier match.
			viewHolder.tvTitle.setMaxEms(30);
			viewHolder.tvTag.setVisibility(View.GONE);
		}
		Glide.with(ctxt).load(info.getImage())
				.placeholder(R.drawable.no_image_for_discovery).crossFade()
				.into(viewHolder.ivImage);
		return convertView;
	}
	@SuppressLint("SimpleDateFormat")
	private String getNow(){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		return sdf.format(cal.getTime());
	}
	class ViewHolder {
		public TextView tvTitle;
		public TextView tvTag;
		public TextView tvAddtitle;
		public TextView tvAbstract;
		public ImageView ivImage;
	}
}
