/*
 * Shows one goals-lottery match per row, reusing the half/full row layout. The half-time score
 * column is always hidden. The two result columns show the home and visiting goal counts, each
 * capped at 3. Cancelled or not-started matches, and matches without a whole score, show their
 * state and a single "*".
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

// 进球彩
public class LotteryInfoSportsJQCAdapter extends BaseAdapter{

	private Context ctxt;
	private List<PhoneOpenMatch> list;

	public LotteryInfoSportsJQCAdapter(Context ctxt, List<PhoneOpenMatch> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PhoneOpenMatch getItem(int position) {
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
			// Uses the item_lottery_info_sports_bqc layout; tv_result_half holds the home goals
			// and tv_result holds the visiting goals.
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_lottery_info_sports_bqc, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
			viewHolder.tvHome = (TextView) convertView.findViewById(R.id.tv_home);
			viewHolder.tvScoreHalf = (TextView) convertView.findViewById(R.id.tv_score_half);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			viewHolder.tvVisit = (TextView) convertView.findViewById(R.id.tv_visit);
			viewHolder.tvResultHome = (TextView) convertView.findViewById(R.id.tv_result_half);
			viewHolder.tvResultVisit = (TextView) convertView.findViewById(R.id.tv_result);
			viewHolder.dividerScore = convertView.findViewById(R.id.divider_score);
			viewHolder.dividerResult = convertView.findViewById(R.id.divider_result);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PhoneOpenMatch info = list.get(position);
		// The row index comes from the record's bout index, not from the list position.
		viewHolder.tvIndex.setText(info.getBout_index());
		viewHolder.tvHome.setText(info.getHome_team());
		viewHolder.tvVisit.setText(info.getAway_team());
		// The half-time column and its divider are hidden for every row, whatever the state.
		viewHolder.tvScoreHalf.setVisibility(View.GONE);
		viewHolder.dividerScore.setVisibility(View.GONE);
		// 比赛取消或者未开赛
		if ("取消".equals(info.getMatch_state()) || "未开赛".equals(info.getMatch_state())) {
			viewHolder.tvScore.setText(info.getMatch_state());
			viewHolder.tvResultVisit.setText("*");
			// The home result column is hidden so that only the "*" in the visiting column shows.
			viewHolder.tvResultHome.setVisibility(View.GONE);
			viewHolder.dividerResult.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(info.getWhole_score())) {
				viewHolder.tvResultHome.setVisibility(View.VISIBLE);
				viewHolder.dividerResult.setVisibility(View.VISIBLE);
				viewHolder.tvScore.setText(info.getWhole_score());
				// The parts are parsed as integers and a count of 3 or more is shown as "3". For
				// example "4:1" shows "3" and "1", and "2:0" shows "2" and "0". A score without
				// ':' throws.
				String[] scores = info.getWhole_score().split(":");
				int homeScore = Integer.parseInt(scores[0]);
				int visitScore = Integer.parseInt(scores[1]);
				viewHolder.tvResultHome.setText(homeScore >= 3 ? "3" : scores[0]);
				viewHolder.tvResultVisit.setText(visitScore >= 3 ? "3" : scores[1]);
			} else {
				viewHolder.tvScore.setText(info.getMatch_state());
				viewHolder.tvResultVisit.setText("*");
				viewHolder.tvResultHome.setVisibility(View.GONE);
				viewHolder.dividerResult.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		
		private TextView tvIndex;
		private TextView tvResultHome;
		private TextView tvResultVisit;
		private TextView tvScoreHalf;
		private TextView tvHome;
		private TextView tvVisit;
		private TextView tvScore;
		private View dividerScore,dividerResult;
	}
}
