/*
 * Binds ExpertInfoBean history rows to item_expert_old views with the same date, matchup and bet
 * labelling as the record adapter. The win column always shows one fixed red label. A tap opens
 * Expert_DetailActivity with the row's amID plus an isGone extra of "0".
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.entity.ExpertInfoBean;
import com.calrito.a8.ui.Expert_DetailActivity;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

public class Expert_special_recordAdapter extends BaseAdapter {
	private Context context;
	private List<ExpertInfoBean.HistoryBean.RowBean> historyList = null;
	protected BaseApplication u = BaseApplication.baseApplication;

	/**
	 * Leaves historyList null, so getCount returns 0.
	 */
	public Expert_special_recordAdapter(Context context) {
		this.context = context;
	}

	public Expert_special_recordAdapter(Context ctxt,
			List<ExpertInfoBean.HistoryBean.RowBean> historyList) {
		context = ctxt;
		this.historyList = historyList;
	}

	@Override
	public int getCount() {
		return historyList == null ? 0 : historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_expert_old, null);
		}
		TextView endtime = ViewHolderUtil.get(convertView, R.id.date);
		TextView win = ViewHolderUtil.get(convertView, R.id.win);
		TextView name = ViewHolderUtil.get(convertView, R.id.name);
		TextView bet = ViewHolderUtil.get(convertView, R.id.bet);
			if(historyList!=null && historyList.size()>0){
				final ExpertInfoBean.HistoryBean.RowBean rowBean = historyList.get(position);
				// The row's win field is never read; every row gets the same text and colour.
				win.setText("查看");
				win.setTextColor(Color.parseColor("#e13e3f"));
				// A null lose, or any value other than "0", picks the handicap labels.
				if ("0".equals(rowBean.getLose())) {
					// bet must be integer text. Codes other than 0, 1 and 3 leave the recycled
					// label unchanged.
					switch (Integer.parseInt(rowBean.getBet())) { // 主队
					case 0:
						bet.setText("主负");
						break;
					case 1:
						bet.setText("平");
						break;
					case 3:
						bet.setText("主胜");
						break;
					}
				} else {
					switch (Integer.parseInt(rowBean.getBet())) { // 主队
					case 0:
						bet.setText("让负");
						break;
					case 1:
						bet.setText("让平");
						break;
					case 3:
						bet.setText("让胜");
						break;
					}
				}
				// Shows characters 5 through 9 of endtime, which must be at least 10 characters
				// long.
				endtime.setText(rowBean.getEndtime().substring(5, 10));
				name.setText(rowBean.getHn() + "VS" + rowBean.getGn());
				// 点击跳转到详情
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, Expert_DetailActivity.class);
		        		intent.putExtra("amID", rowBean.getAmid());
		        		// The extra is passed as the String "0", not as an int.
		        		intent.putExtra("isGone", "0");
		        		context.startActivity(intent);
					}
				});
			}
		return convertView;
	}

}
