/*
 * Adapter for the users in a joint purchase: each row shows the nickname, the amount bought
 * formatted by Utils.getScientificNotation with 元 appended, and the purchase date. Rows are
 * inflated without a parent, so the layout params on the XML root are not applied.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.HemaiUser;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

/**
 * 合买参与用户适配器：用户名、认购金额、认购时间
 */
public class HmUsersAdapter extends BaseAdapter {

	private Context ctxt;
	private List<HemaiUser> list;

	public HmUsersAdapter(Context ctxt, List<HemaiUser> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null guard here, so the list must be non-null before the adapter is
		// attached.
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
		if (convertView == null) {
			convertView = View.inflate(ctxt, R.layout.item_hemai_user, null);
		}
		TextView tvUser = ViewHolderUtil.get(convertView, R.id.tv_hemai_user);
		TextView tvMoney = ViewHolderUtil.get(convertView, R.id.tv_hemai_money);
		TextView tvTime = ViewHolderUtil.get(convertView, R.id.tv_hemai_time);
		HemaiUser obj = list.get(position);
		tvUser.setText(obj.getNickid());
		tvMoney.setText(Utils.getScientificNotation(obj.getBnum()) + "元");
		tvTime.setText(obj.getBuydate());
		return convertView;
	}
}
