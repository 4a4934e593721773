/*
 * Lists AgreementInfoListItem cards for selection. Each row shows the card name, a "尾号" label with
 * the last four characters of the masked card number, and a mark on the selected card. Rows are
 * recycled through a ViewHolder kept in the view's tag.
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
import com.calrito.a8.entity.AgreementInfoListItem;
import com.calrito.a8.util.TopupUtils;

import java.util.List;

public class ChangeCardAdapter extends BaseAdapter {
	private Context ctxt;
	private List<AgreementInfoListItem> list;

	public ChangeCardAdapter(Context ctxt, List<AgreementInfoListItem> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.dialog_change_card_list_item, null);
			holder.text_name = (TextView) convertView.findViewById(R.id.item_card_name);
			holder.text_decs = (TextView) convertView.findViewById(R.id.item_card_desc);
			holder.image_tubiao = (ImageView) convertView
					.findViewById(R.id.item_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AgreementInfoListItem item = list.get(position);
		TopupUtils.fitCardNameByBankCodeType(holder.text_name,
				item.getBankCode(), item.getBankCardType());
		// substring takes the last four characters, so a mark such as 6222****1234 yields 尾号1234;
		// the mark needs at least four characters.
		holder.text_decs.setText("尾号"
				+ item.getBankCardNoMark().substring(
						item.getBankCardNoMark().length() - 4,
						item.getBankCardNoMark().length()));
		// Both branches set visibility because a recycled row may still show the mark from an
		// earlier card.
		if (item.isSelect()) {
			holder.image_tubiao.setVisibility(View.VISIBLE);
		}else {
			holder.image_tubiao.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView text_name, text_decs;
		public ImageView image_tubiao;
	}
}
