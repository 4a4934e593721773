/*
 * Adapter for the more-lottery-types list: each row shows a LotteryType's name and image resource.
 * item_lottery_type is inflated only when no row is recycled, and both views are looked up on
 * every bind.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.LotteryType;

import java.util.List;

/**
 * 更多彩种 彩种列表适配器
 */
public class TypeMoreAdapter extends BaseAdapter {
	private Context mContext;
	private List<LotteryType> mList;

	public TypeMoreAdapter(Context context, List<LotteryType> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// There is no null guard here, so the list must not be null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the XML root's layout params are kept
			// and the list adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lottery_type, parent, false);
		}
		LotteryType type = mList.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.item_type_txt);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_type_img);
		textView.setText(type.getName());
		imageView.setImageResource(type.getImageId());
		return convertView;
	}
}
