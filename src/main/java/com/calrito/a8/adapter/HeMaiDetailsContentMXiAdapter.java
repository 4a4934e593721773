/*
 * Backs a list of scheme detail rows. Each MyLottery content string is split into game, selection
 * and pass parts and shown in three text fields of one row layout. getView holds all the logic,
 * and the other overrides expose the list by position. Inflated rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.MyLottery;

import java.util.List;

public class HeMaiDetailsContentMXiAdapter extends BaseAdapter {
	private Context ctxt;
	private List<MyLottery> list;

	public HeMaiDetailsContentMXiAdapter(Context ctxt, List<MyLottery> list) {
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
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout parameters of the row's root are not
			// resolved against the list.
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_jincai_content_item_mingxi, null);
			viewHolder.txt_fanganmingxi = (TextView) convertView.findViewById(R.id.txt_fanganmingxi);
			viewHolder.txt_beishu = (TextView) convertView.findViewById(R.id.txt_beishu);
			viewHolder.txt_chuanguan = (TextView) convertView.findViewById(R.id.txt_chuangguan);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyLottery obj = list.get(position);
		String content = obj.getContent();
		// Content is expected as game|selection|passes with at least three parts. Without a '|',
		// all three fields are cleared so a recycled row shows no old text.
		if (content.contains("|")) {
			String[] contents = content.split("\\|");
			// Example: "2*1,3*1" becomes "2串1" and "3串1" on separate lines, while a lone "1*1"
			// becomes the single-game label.
			String chuanguan = contents[2].replace("*", "串").replace(",", "\n");
			if (chuanguan.equals("1串1")) {
				chuanguan = "单关";
			}
            // codes containing "SF" must be replaced before "SF" itself
            String gameName = contents[0].replace("JQS", "总进球")
                    .replace("RSPF", "让球胜平负")
                    .replace("SPF", "胜平负")
                    .replace("HH", "混投")
                    .replace("CBF", "比分")
                    .replace("BQC", "半全场")
                    .replace("SXP", "上下单双")
                    .replace("RFSF", "让分胜负")
                    .replace("DXF", "大小分")
                    .replace("SFC", "胜分差")
                    .replace("SF", "胜负");
			// RSPF is also mapped before SPF, since replacing SPF first would leave an R in front
			// of its name. A selection such as "3,1" shows one option per line, and each keeps its
			// comma.
			viewHolder.txt_fanganmingxi.setText(gameName + "|" + contents[1].replace(",", ",\n"));
			// The multiplier reads 1 for every parsed row, whatever the content holds.
			viewHolder.txt_beishu.setText("1");
			viewHolder.txt_chuanguan.setText(chuanguan);
		} else {
			viewHolder.txt_fanganmingxi.setText("");
			viewHolder.txt_beishu.setText("");
			viewHolder.txt_chuanguan.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		public TextView txt_fanganmingxi, txt_beishu, txt_chuanguan;
	}
}
