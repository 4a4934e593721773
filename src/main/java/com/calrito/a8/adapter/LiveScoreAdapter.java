/*
 * Fills a list of football match rows from LiveScoreItem records: order number, league, kick-off
 * time, team names and logos. It also sets a score and state badge whose look depends on the match
 * state. Each call inflates a fresh row and ignores convertView, so no recycled state needs
 * resetting.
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
import com.calrito.a8.entity.LiveScoreItem;
import com.calrito.a8.util.ViewHolderUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveScoreAdapter extends BaseAdapter {
	private Context ctxt;
	/**
	 * Backing list indexed directly by position; it must not be null.
	 */
	private List<LiveScoreItem> list;

	public LiveScoreAdapter(Context ctxt,List<LiveScoreItem> list) {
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
		LiveScoreItem info = list.get(position);
		// Because each call builds a new row, a branch that leaves a view untouched shows the
		// layout's default, not a previous row's values.
		View view = LayoutInflater.from(ctxt).inflate(
				R.layout.fragment_live_score_item, null, false);
		TextView tv_betOrder = ViewHolderUtil.get(view, R.id.tv_betOrder);
		TextView tv_leagueName = ViewHolderUtil.get(view, R.id.tv_leagueName);
		TextView tv_betTime = ViewHolderUtil.get(view, R.id.tv_betTime);
		ImageView iv_homeLogo = ViewHolderUtil.get(view, R.id.iv_homeLogo);
		ImageView iv_awayLogo = ViewHolderUtil.get(view, R.id.iv_awayLogo);
		ImageView iv_vs = ViewHolderUtil.get(view, R.id.iv_vs);
		TextView tv_homeName = ViewHolderUtil.get(view, R.id.tv_homeName);
		TextView tv_awayName = ViewHolderUtil.get(view, R.id.tv_awayName);
		TextView tv_goals = ViewHolderUtil.get(view, R.id.tv_goals);
		TextView tv_matchState = ViewHolderUtil.get(view, R.id.tv_matchState);
		tv_betOrder.setText(info.getBetOrder());
		tv_leagueName.setText(info.getLeagueName());
        // Characters 11 to 15 are taken, which for a value in the form yyyy-MM-dd HH:mm:ss yields
        // HH:mm; a string shorter than 16 characters throws StringIndexOutOfBoundsException.
        tv_betTime.setText(info.getTime().substring(11,16));
		tv_homeName.setText(info.getHomeName());
		tv_awayName.setText(info.getAwayName());
		// State "0" shows the final score with the 已完场 label, "1" shows the score with the live
		// time from getLiveTime, and "2" hides both and shows the vs image. Any other value keeps
		// the layout defaults, and a null state throws here.
		if (info.getMatchState().equals("0")) {
			tv_goals.setVisibility(View.VISIBLE);
			tv_matchState.setVisibility(View.VISIBLE);
			iv_vs.setVisibility(View.GONE);
			// Goals are joined with a hyphen, so 2 and 1 show as 2-1.
			tv_goals.setText(info.getHomeGoals()+"-"+info.getAwayGoals());
			tv_matchState.setText("已完场");
			tv_matchState.setBackgroundResource(R.drawable.bg_for_matchstate_completed);
		} else if (info.getMatchState().equals("1")) {
			tv_goals.setVisibility(View.VISIBLE);
			tv_matchState.setVisibility(View.VISIBLE);
			iv_vs.setVisibility(View.GONE);
			tv_goals.setText(info.getHomeGoals()+"-"+info.getAwayGoals());
			tv_matchState.setText(info.getLiveTime());
			tv_matchState.setBackgroundResource(R.drawable.bg_for_matchstate_living);
		} else if (info.getMatchState().equals("2")) {
			tv_goals.setVisibility(View.GONE);
			tv_matchState.setVisibility(View.GONE);
			iv_vs.setVisibility(View.VISIBLE);
		}
		// For both logos Picasso shows the placeholder while loading and the same image if loading
		// fails.
		Picasso.with(ctxt).load(info.getHomeLogo())
				.placeholder(R.drawable.no_image_for_live_score)
				.error(R.drawable.no_image_for_live_score).into(iv_homeLogo);
		Picasso.with(ctxt).load(info.getAwayLogo())
				.placeholder(R.drawable.no_image_for_live_score)
				.error(R.drawable.no_image_for_live_score).into(iv_awayLogo);
		return view;
	}

}
