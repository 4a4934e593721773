/*
 * Discovery page adapter: each row shows an icon resource, a title and a comment that may contain
 * HTML, rendered with Html.fromHtml. The row views are kept in a ViewHolder in the row tag, and
 * getItemId reports each item's own id instead of its position.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.DiscoveryItemInfo;

import java.util.List;

/**
 * 发现页条目：图标、标题和说明（说明可含html颜色）
 */
public class DiscoveryAdapter extends BaseAdapter {
	private Context ctxt;
	private List<DiscoveryItemInfo> list;

	public DiscoveryAdapter(Context ctxt, List<DiscoveryItemInfo> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DiscoveryItemInfo getItem(int position) {
		return list.get(position);
	}

	/**
	 * The int id is widened to long and passed to item click listeners in place of the position;
	 * duplicate ids are not rejected.
	 */
	@Override
	public long getItemId(int position) {
		// 返回条目编号，点击时按编号跳转
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_tabs_discovery_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DiscoveryItemInfo info = list.get(position);
		viewHolder.ivIcon.setImageResource(info.getImageRes());
		viewHolder.tvTitle.setText(info.getTitle());
		// A null comment becomes an empty string instead of going to fromHtml; e.g. "<font
		// color='red'>3</font>" shows a red 3.
		viewHolder.tvComment.setText(info.getComment() == null ? "" : Html.fromHtml(info.getComment()));
		return convertView;
	}

	class ViewHolder {
		public ImageView ivIcon;
		public TextView tvTitle;
		public TextView tvComment;
	}
}
