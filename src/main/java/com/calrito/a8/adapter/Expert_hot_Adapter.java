/*
 * Shows a ranked list of hot experts, each row with a 1-based rank number, a nickid and a profit
 * percentage. The row count comes from the constructor's count, separately from hotList, so count
 * must not exceed the list size. The first two rows get their own background and white rank text.
 * Tapping a row opens the expert info screen for that row's nickid.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.entity.ExpertRankBean;
import com.calrito.a8.ui.ExpertInfoActivity;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

public class Expert_hot_Adapter extends BaseAdapter {
	private Context context;
	private int count;
	private List<ExpertRankBean.RankBean> hotList;// 热门专家数据
	/**
	 * Holds whichever top-two background was loaded last. It is used only inside getView.
	 */
	private Drawable statusQuestionDrawable;// 热门的前2的背景
	protected BaseApplication u = BaseApplication.baseApplication;

	public Expert_hot_Adapter(Context context, int count, List<ExpertRankBean.RankBean> hotList) {
		this.context = context;
		this.count = count;
		this.hotList = hotList;
	}

	@Override
	public int getCount() {
		// The count is supplied by the caller and is not derived from hotList.
		return count;
	}

	@Override
	public Object getItem(int position) {
		return hotList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_expert_hot, null);
		}
		LinearLayout ll_con = ViewHolderUtil.get(convertView, R.id.ll_con);
		TextView listhot_num = ViewHolderUtil.get(convertView, R.id.listhot_num);
		TextView listhot_desc = ViewHolderUtil.get(convertView,R.id.listhot_desc);
		TextView listhot_score = ViewHolderUtil.get(convertView,R.id.listhot_score);
		final ExpertRankBean.RankBean bean = hotList.get(position);
		// 判断前2的赋值
		if (position == 0) {
			statusQuestionDrawable = context.getResources().getDrawable(R.drawable.shape_item_hot1);
			listhot_num.setBackgroundDrawable(statusQuestionDrawable);
			listhot_num.setTextColor(context.getResources().getColor(R.color.font_white));
		} else if (position == 1) {
			statusQuestionDrawable = context.getResources().getDrawable(R.drawable.shape_item_hot2);
			listhot_num.setBackgroundDrawable(statusQuestionDrawable);
			listhot_num.setTextColor(context.getResources().getColor(R.color.font_white));
		}
		
        bean.getRwin();
        bean.getRmoney();
        String profit = bean.getProfit();//盈利率
        // Only a non-empty profit is written, with a percent sign added, so "35" shows as "35%".
        if (profit != null && !profit.equals("")) {
			listhot_score.setText(profit + "%");
		}
		// Ranks are shown 1-based: position 0 reads "1".
		listhot_num.setText(String.valueOf(position + 1));
		listhot_desc.setText(bean.getNickid());

		// item选择事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ExpertInfoActivity.class);
				// The expert's nickid is passed to the info screen under the "uid" key.
				intent.putExtra("uid", bean.getNickid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
