/*
 * Renders transaction records as rows with alternating backgrounds, an in or out amount, and a
 * balance chosen by the numeric flag. getView sorts each record into a kind stored as a string tag
 * on the type label: 1 when it has a zid, 2 when it has only a projid, 3 when neither id is set
 * and Utils.getTransactionType returns 3 for the flag, and 0 otherwise. The kind, linked id,
 * amount and time are kept in view tags for other code to read. Here only kind 3 is read back, to
 * choose the label.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.JiaoYiItemInfo;
import com.calrito.a8.util.Utils;

import java.util.List;

public class JiaoYiJiLuAdapter extends BaseAdapter {
	private Context ctxt;
	private List<JiaoYiItemInfo> list;

	public JiaoYiJiLuAdapter(Context ctxt, List<JiaoYiItemInfo> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_jiaoyijilu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text_money = (TextView) convertView.findViewById(R.id.text_money);
			viewHolder.text_yuan = (TextView) convertView.findViewById(R.id.text_yue);
			viewHolder.text_jiaoyi_type = (TextView) convertView.findViewById(R.id.text_jiaoyi_type);
			viewHolder.text_type = (TextView) convertView.findViewById(R.id.text_type);
			viewHolder.text_date = (TextView) convertView.findViewById(R.id.text_date);
			viewHolder.text_zhangben = (TextView) convertView.findViewById(R.id.text_zhangben);
			viewHolder.tvMoneyType = (TextView) convertView.findViewById(R.id.tv_money_type);
			viewHolder.layout_first = (LinearLayout) convertView.findViewById(R.id.layout_fist);
			viewHolder.img_return = (ImageView) convertView.findViewById(R.id.img_return);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		JiaoYiItemInfo obj = list.get(position);

		if (position % 2 == 0) {
			viewHolder.layout_first.setBackgroundColor(ctxt.getResources().getColor(R.color.listview_item));
		} else {
			viewHolder.layout_first.setBackgroundColor(ctxt.getResources().getColor(R.color.listview_item_shaung));
		}

        try{
            // Flags above 300 show the caijin amount, so 301 shows caijin and 300 shows ibalance.
            // A null or non-numeric flag lands in the catch, so neither balance field is set on
            // that bind.
            int flag = Integer.parseInt(obj.getFlag());
            if(flag>300){
                viewHolder.tvMoneyType.setText(ctxt.getString(R.string.mine_caijin));
                viewHolder.text_yuan.setText(Utils.getScientificNotation(obj.getCaijin()) + "元");
            }else{
                viewHolder.tvMoneyType.setText(ctxt.getString(R.string.mine_balance));
                viewHolder.text_yuan.setText(Utils.getScientificNotation(obj.getIbalance()) + "元");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
		String money = "";
		// An empty imoney marks an outgoing entry, which shows omoney in the out color. getImoney
		// must not return null.
		if (!obj.getImoney().equals("")) {
			viewHolder.text_zhangben.setText("进账");
			viewHolder.text_money.setTextColor(ctxt.getResources().getColor(R.color.jiaoyi_jin_money));
			money = obj.getImoney();
		} else {
			viewHolder.text_zhangben.setText("出账");
			viewHolder.text_money.setTextColor(ctxt.getResources().getColor(R.color.jiaoyi_chu_money));
			money = obj.getOmoney();
		}
		viewHolder.text_money.setText(Utils.getScientificNotation(money) + "元");
		// The raw amount string, before formatting, is kept in the tag.
		viewHolder.text_money.setTag(money);

		// Both ids are compared with empty strings, so neither may be null. When both are set, zid
		// wins and the kind is 1.
		if (obj.getZid().equals("") && obj.getProjid().equals("")) {
			String strFlag = obj.getFlag();
			if (Utils.getTransactionType(strFlag) == 3) {
				viewHolder.text_jiaoyi_type.setTag("3");
				String cmemo = list.get(position).getCmemo();
				if (!TextUtils.isEmpty(cmemo) && cmemo.contains("|")) {
					try {
						// The part before the first '|' becomes the id, so "12|abc" tags "12". A
						// cmemo of just "|" splits to an empty array, so the index throws and is
						// caught, and the return icon still shows.
						String amid = cmemo.split("\\|")[0];
						viewHolder.text_type.setTag(amid);
					} catch (Exception e) {
						e.printStackTrace();
					}

					viewHolder.img_return.setVisibility(View.VISIBLE);
				} else {
					viewHolder.img_return.setVisibility(View.INVISIBLE);
				}
			} else {//其它
				// text_type's tag is set only for kinds 1 and 2 and for kind 3 with a '|'. Other
				// rows keep whatever tag a recycled view already held.
				viewHolder.text_jiaoyi_type.setTag("0");
				viewHolder.img_return.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.img_return.setVisibility(View.VISIBLE);
			if (!obj.getZid().equals("")) {
				viewHolder.text_jiaoyi_type.setTag("1");
				viewHolder.text_type.setTag(obj.getZid());
			} else {
				viewHolder.text_jiaoyi_type.setTag("2");
				viewHolder.text_type.setTag(obj.getProjid());
			}
		}

        // Kind 3 rows get a fixed label instead of cmemo, whose first part holds the id. All other
        // kinds show cmemo as the category text.
        if("3".equals(viewHolder.text_jiaoyi_type.getTag())){//专家推荐帖购买
            viewHolder.text_jiaoyi_type.setText("专家推荐帖购买");
        }else{
            viewHolder.text_jiaoyi_type.setText(obj.getCmemo());//交易类别
        }

		viewHolder.text_type.setText(obj.getIbiztype());
		viewHolder.text_date.setText(obj.getTime());
		viewHolder.text_date.setTag(obj.getTime());

		return convertView;
	}

	class ViewHolder {
		public TextView text_money, text_yuan, text_jiaoyi_type, text_type, text_date, text_zhangben, tvMoneyType;
		public LinearLayout layout_first;
		public ImageView img_return;

	}
}
