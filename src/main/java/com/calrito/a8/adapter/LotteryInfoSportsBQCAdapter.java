/*
 * Shows one half-time/full-time match result per row, taking rows from a list of PhoneOpenMatch
 * arrays. Element 0 of each array supplies the teams, the match state and the half-time score.
 * Element 1 supplies the full-time score. getString turns each score into a 3/1/0 outcome code.
 * The setViewsVisible and setViewsGone helpers switch the half-time score and result columns, with
 * their dividers, on or off for each row.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneOpenMatch;

import java.util.List;

public class LotteryInfoSportsBQCAdapter extends BaseAdapter{

	private Context ctxt;
	/**
	 * Each array needs at least two entries whenever element 0 has a non-empty whole score,
	 * because getView then reads element 1.
	 */
	private List<PhoneOpenMatch[]> list;

	public LotteryInfoSportsBQCAdapter(Context ctxt, List<PhoneOpenMatch[]> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PhoneOpenMatch[] getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is inflated only when there is no recycled view; the child views are cached
		// in the tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_lottery_info_sports_bqc, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
			viewHolder.tvHome = (TextView) convertView.findViewById(R.id.tv_home);
			viewHolder.tvScoreHalf = (TextView) convertView.findViewById(R.id.tv_score_half);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			viewHolder.tvVisit = (TextView) convertView.findViewById(R.id.tv_visit);
			viewHolder.tvResultHalf = (TextView) convertView.findViewById(R.id.tv_result_half);
			viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);
			viewHolder.dividerScore = convertView.findViewById(R.id.divider_score);
			viewHolder.dividerResult = convertView.findViewById(R.id.divider_result);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PhoneOpenMatch[] info = list.get(position);
		// The displayed index is 1-based, so position 0 shows "1".
		viewHolder.tvIndex.setText(""+(position+1));
		// Strips the "[半]" and "[全]" markers from the home team name before showing it.
		viewHolder.tvHome.setText(info[0].getHome_team().replace("[半]", "").replace("[全]", ""));
		viewHolder.tvVisit.setText(info[0].getAway_team());
		// 比赛取消或者未开赛
		if ("取消".equals(info[0].getMatch_state()) || "未开赛".equals(info[0].getMatch_state())) {
			viewHolder.tvScore.setText(info[0].getMatch_state());
			viewHolder.tvResult.setText("*");
			// Visibility is set in every branch because recycled rows may still carry the
			// half-time views of an earlier row.
			setViewsGone(viewHolder);
		} else {
			// The whole score on element 0 only decides whether scores are shown; the full-time
			// text and its outcome code come from element 1.
			if (!TextUtils.isEmpty(info[0].getWhole_score())) {
				setViewsVisible(viewHolder);
				viewHolder.tvScoreHalf.setText("半 " + info[0].getHalf_score());
				viewHolder.tvResultHalf.setText(getString(info[0].getHalf_score()));
				viewHolder.tvScore.setText("全 " + info[1].getWhole_score());
				viewHolder.tvResult.setText(getString(info[1].getWhole_score()));
			} else {
				viewHolder.tvScore.setText(info[0].getMatch_state());
				viewHolder.tvResult.setText("*");
				setViewsGone(viewHolder);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		
		private TextView tvIndex;
		private TextView tvResultHalf;
		private TextView tvScoreHalf;
		private TextView tvHome;
		private TextView tvVisit;
		private TextView tvScore;
		private TextView tvResult;
		private View dividerScore,dividerResult;
	}
	
	private void setViewsVisible(ViewHolder viewHolder) {
		viewHolder.tvScoreHalf.setVisibility(View.VISIBLE);
		viewHolder.dividerScore.setVisibility(View.VISIBLE);
		viewHolder.tvResultHalf.setVisibility(View.VISIBLE);
		viewHolder.dividerResult.setVisibility(View.VISIBLE);
	}
	private void setViewsGone(ViewHolder viewHolder) {
		viewHolder.tvScoreHalf.setVisibility(View.GONE);
		viewHolder.dividerScore.setVisibility(View.GONE);
		viewHolder.tvResultHalf.setVisibility(View.GONE);
		viewHolder.dividerResult.setVisibility(View.GONE);
	}

	/**
	 * Splits a "home:visit" score and compares the two sides. For example "2:1" gives "3", "1:1"
	 * gives "1" and "0:2" gives "0". A string without ':' or with non-numeric parts throws.
	 */
	private String getString(String score) {
		String[] scores = score.split(":");
		int homeScore = Integer.parseInt(scores[0]);
		int visitScore = Integer.parseInt(scores[1]);
		String result;
		if (homeScore > visitScore) {
			result = "3";
		} else if (homeScore == visitScore) {
			result = "1";
		} else {
			result = "0";
		}
		return result;
	}
}
