/*
 * List adapter that shows one bank logo per row, picking each image from the item's bank code
 * through TopupUtils. Rows reuse convertView when one is given, and the logo ImageView is looked
 * up again on every bind.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrito.a8.R;
import com.calrito.a8.entity.BankListItem;
import com.calrito.a8.util.TopupUtils;

import java.util.List;

/**
 * 快捷支付银行列表（银行图标）
 */
public class BankListAdapter extends BaseAdapter {
	private Context ctxt;
	private List<BankListItem> list;

	public BankListAdapter(Context ctxt, List<BankListItem> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives; getItem
		// and getView are then never reached.
		return list == null ? 0 : list.size();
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
		ImageView logo;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.shortcut_bank_list_item, parent, false);
		}
		logo = (ImageView) convertView.findViewById(R.id.item_bank_logo);
		TopupUtils.initBankLogoByBankCode(logo, list.get(position).getBankCode());
		return convertView;
	}
}
