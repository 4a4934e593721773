/*
 * Renders forecast articles in a list: a title, an abstract, a subtitle that is partly colored
 * red, an optional tag, a hit badge and an image loaded by Glide. Rows reuse their child views
 * through a ViewHolder stored in the tag. Every visible attribute is set on each call, so a
 * recycled row carries nothing over from the item it showed before.
 */
package com.calrito.a8.adapter;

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
import com.calrito.a8.entity.ForecastItemInfo;

import java.util.List;

public class DForecastAdapter extends BaseAdapter {

	private Context ctxt;
	private List<ForecastItemInfo> list;

	public DForecastAdapter(Context ctxt, List<ForecastItemInfo> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ForecastItemInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated against parent without being attached to it, and its child views
		// are looked up once and cached.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_forecast_item, parent, false);
			holder = new ViewHolder();

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_forecast_title);
			holder.tvAddtitle = (TextView) convertView
					.findViewById(R.id.tv_forecast_addtitle);
			holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.tvAbstract = (TextView) convertView
					.findViewById(R.id.tv_forecast_abstract);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_forecast_image);
			holder.ivHit = (ImageView) convertView.findViewById(R.id.iv_forecast_hit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ForecastItemInfo item = list.get(position);
		holder.tvTitle.setText(item.getExperttitle());
		holder.tvAbstract.setText(item.getExpertabstract());
		
		final String addTitle = item.getExpertaddtitle();
		if (!TextUtils.isEmpty(addTitle) && addTitle.contains(":")) {
			// highlight from two characters before the colon to the end
			SpannableStringBuilder ssb = new SpannableStringBuilder(addTitle);
			// For "abcde:xyz" the colon is at index 5, so the span starts at index 3 and colors
			// "de:xyz"; only the first colon counts.
			ssb.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.common_font_red)),
					addTitle.indexOf(":") - 2, addTitle.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvAddtitle.setText(ssb);
		}else {
			holder.tvAddtitle.setText(addTitle);
		}
		if (!TextUtils.isEmpty(item.getExperthot())) {
			// An experthot value of "1" shows the tag 稳胆 and "2" shows 热门, and both cap the title
			// at 11 ems. Any other value, or an empty one, hides the tag and allows 30 ems.
			if ("1".equals(item.getExperthot())) {
				holder.tvTitle.setMaxEms(11);
				holder.tvTag.setVisibility(View.VISIBLE);
				holder.tvTag.setText("稳胆");
			}else if("2".equals(item.getExperthot())){
				holder.tvTitle.setMaxEms(11);
				holder.tvTag.setVisibility(View.VISIBLE);
				holder.tvTag.setText("热门");
			} else {
				holder.tvTitle.setMaxEms(30);
				holder.tvTag.setVisibility(View.GONE);
			}
		} else {
			holder.tvTitle.setMaxEms(30);
			holder.tvTag.setVisibility(View.GONE);
		}
		// The hit badge shows only when experthit is exactly "1".
		if (!TextUtils.isEmpty(item.getExperthit())
				&& "1".equals(item.getExperthit())) {
			holder.ivHit.setVisibility(View.VISIBLE);
		} else {
			holder.ivHit.setVisibility(View.GONE);
		}
		// The placeholder image stays until the load finishes, and then the result fades in.
		Glide.with(ctxt).load(item.getImage())
				.placeholder(R.drawable.no_image_for_discovery).crossFade()
				.into(holder.ivImage);
		return convertView;
	}

	class ViewHolder {
		public TextView tvTitle, tvAddtitle, tvTag, tvAbstract;
		public ImageView ivHit, ivImage;
	}
}
