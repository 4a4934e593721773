/*
 * Notice list adapter: each row shows a NewsItemInfo's title and publish date. The views are found
 * once per inflated row and kept in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.NewsItemInfo;

import java.util.List;

/**
 * 公告列表：标题和发布时间
 */
public class DNoticeAdapter extends BaseAdapter {
	private Context ctxt;
	private List<NewsItemInfo> list;

	public DNoticeAdapter(Context ctxt, List<NewsItemInfo> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null guard here, so the list passed to the constructor must not be null.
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
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_notice_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_notice_title);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_notice_date);
			// The else branch below relies on this tag; a recycled view without it would give a
			// null holder and fail at setText.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsItemInfo info = list.get(position);
		viewHolder.tvTitle.setText(info.getTitle());
		viewHolder.tvDate.setText(info.getPubdate());
		return convertView;
	}

	class ViewHolder {
		public TextView tvTitle;
		public TextView tvDate;
	}
}
