/*
 * Shows purchasable analyses (name, price with a currency suffix, sale end time) and forwards row
 * taps to a listener supplied by the caller, along with the row position. The position travels
 * through a keyed tag on the row view. The single MyClickListener reads it back in onClick and
 * calls myOnClick, so the caller needs only one listener for all rows.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.entity.ExpertInfoBean;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

public class Expert_special_buy_adapter extends BaseAdapter {
	private Context context;
	List<ExpertInfoBean.AnalysisBean> analysisList;
	protected BaseApplication u = BaseApplication.baseApplication;
	private MyClickListener mListener;
	

	public Expert_special_buy_adapter(Context ctxt,
			List<ExpertInfoBean.AnalysisBean> analysisList,
			MyClickListener mListener) {
		context = ctxt;
		this.analysisList = analysisList;
		this.mListener = mListener;
	}

	@Override
	public int getCount() {
		return analysisList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0, for every position. Callers must use the position
		// passed to myOnClick with their own list instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_expert_specialbuy, null);
		}
		TextView name = ViewHolderUtil.get(convertView, R.id.name);
		TextView end_time = ViewHolderUtil.get(convertView, R.id.end_time);
		TextView prize = ViewHolderUtil.get(convertView, R.id.prize);
		
		// 位置存入tag（按键存放，普通tag由ViewHolderUtil占用），供点击回调取用
		convertView.setTag(R.id.name, position);

		if(analysisList!=null && analysisList.size()>0){
			final ExpertInfoBean.AnalysisBean analysisBean = analysisList.get(position);
			name.setText(analysisBean.getName());
			prize.setText(analysisBean.getPrize()+"元");
			end_time.setText("销售截止："+analysisBean.getEndtime());
		}
		// The same listener instance goes on every row. Only the tag set above tells rows apart,
		// so it is refreshed on each bind as views are recycled.
		convertView.setOnClickListener(mListener);
		return convertView;
	}
	public static abstract class MyClickListener implements View.OnClickListener{
        public abstract void myOnClick(int position,View v);
        @Override
        public void onClick(View v) {
               // The tag must be the Integer set by getView. A view without that tag unboxes null
               // and throws.
               myOnClick((Integer)v.getTag(R.id.name), v);
        }
	}
}
