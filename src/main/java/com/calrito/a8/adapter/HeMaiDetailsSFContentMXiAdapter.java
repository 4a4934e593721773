/*
 * Shows each MyLottery content string as one block of text in the same row layout the detail
 * adapter uses. The multiplier, pass and divider views are hidden on every bind. Rows are reused
 * through a ViewHolder stored in the view tag, and the content is not parsed on '|'.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.MyLottery;

import java.util.List;

public class HeMaiDetailsSFContentMXiAdapter extends BaseAdapter {
	private Context ctxt;
	private List<MyLottery> list;

	public HeMaiDetailsSFContentMXiAdapter(Context ctxt, List<MyLottery> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_jincai_content_item_mingxi, null);
			viewHolder.txt_fanganmingxi = (TextView) convertView.findViewById(R.id.txt_fanganmingxi);
			viewHolder.txt_beishu = (TextView) convertView.findViewById(R.id.txt_beishu);
			viewHolder.txt_chuanguan = (TextView) convertView.findViewById(R.id.txt_chuangguan);
			// The dividers are only looked up here, so the row layout must contain both ids or the
			// setVisibility calls below fail.
			viewHolder.dividerLeft = convertView.findViewById(R.id.layout_divider_left);
			viewHolder.dividerRight = convertView.findViewById(R.id.layout_divider_right);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 不显示串关、倍数
		viewHolder.txt_beishu.setVisibility(View.GONE);
		viewHolder.txt_chuanguan.setVisibility(View.GONE);
		// 隐藏分割线
		viewHolder.dividerLeft.setVisibility(View.GONE);
		viewHolder.dividerRight.setVisibility(View.GONE);

		MyLottery obj = list.get(position);
		String content = obj.getContent();
		// Spaces are put around each '+', so "A+B" is shown as "A + B"; every other character is
		// shown as it is.
		viewHolder.txt_fanganmingxi.setText(content.replace("+", " + "));

		return convertView;
	}

	class ViewHolder {
		public TextView txt_fanganmingxi, txt_beishu, txt_chuanguan;
		public View dividerLeft, dividerRight;
	}
}
