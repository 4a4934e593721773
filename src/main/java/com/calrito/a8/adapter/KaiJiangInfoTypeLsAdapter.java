/*
 * Binds a list of draw records to rows that show the draw name, issue number, time and up to
 * fourteen ball slots. getView inflates a row once and caches its views in a shared ViewHolder. On
 * every call it parses the record's result string into ball groups. It then hands those groups,
 * with parallel arrays of the fourteen frames, images and texts, to a Utils drawing method chosen
 * by the type given to the constructor. The type is fixed for the adapter's life, so one adapter
 * serves a single game.
 */
package com.calrito.a8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneKjls;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.ViewHolder;

import java.util.List;

/**
 * 开奖信息-期号列表 适配器
 */
public class KaiJiangInfoTypeLsAdapter extends BaseAdapter {
	/**
	 * Context used for inflation and colours, and passed to every Utils drawing call.
	 */
	private Context ctxt;
	/**
	 * Backing list that getCount, getItem and getView index directly, so it must not be null.
	 */
	private List<PhoneKjls> list;
	/**
	 * Game code that getView compares with exact, case-sensitive equals; a null value throws
	 * there.
	 */
	private String type;

	public KaiJiangInfoTypeLsAdapter(Context ctxt, List<PhoneKjls> list,
			String type) {
		this.ctxt = ctxt;
		this.list = list;
		this.type = type;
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
		// A row is inflated and its slot views looked up only when convertView is null; otherwise
		// the holder stored in the recycled row's tag is reused.
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			// Inflating with a null root means the item root's own layout_ attributes are not
			// applied by this call.
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_kaijianginfo_type_item, null);
			viewHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.img_kaijinginfo_tubiao = (ImageView) convertView
					.findViewById(R.id.img_kaijinginfo_tubiao);
			viewHolder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			viewHolder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
			viewHolder.img_qiu1 = (ImageView) convertView
					.findViewById(R.id.img_qiu1);
			viewHolder.layout_kaijinginfo1 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo1);
			viewHolder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
			viewHolder.img_qiu2 = (ImageView) convertView
					.findViewById(R.id.img_qiu2);
			viewHolder.layout_kaijinginfo2 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo2);
			viewHolder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
			viewHolder.img_qiu3 = (ImageView) convertView
					.findViewById(R.id.img_qiu3);
			viewHolder.layout_kaijinginfo3 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo3);
			viewHolder.txt4 = (TextView) convertView.findViewById(R.id.txt4);
			viewHolder.img_qiu4 = (ImageView) convertView
					.findViewById(R.id.img_qiu4);
			viewHolder.layout_kaijinginfo4 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo4);
			viewHolder.txt5 = (TextView) convertView.findViewById(R.id.txt5);
			viewHolder.img_qiu5 = (ImageView) convertView
					.findViewById(R.id.img_qiu5);
			viewHolder.layout_kaijinginfo5 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo5);
			viewHolder.txt6 = (TextView) convertView.findViewById(R.id.txt6);
			viewHolder.img_qiu6 = (ImageView) convertView
					.findViewById(R.id.img_qiu6);
			viewHolder.layout_kaijinginfo6 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo6);
			viewHolder.txt7 = (TextView) convertView.findViewById(R.id.txt7);
			viewHolder.img_qiu7 = (ImageView) convertView
					.findViewById(R.id.img_qiu7);
			viewHolder.layout_kaijinginfo7 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo7);

			viewHolder.layout_kaijinginfo8 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo8);
			viewHolder.txt8 = (TextView) convertView.findViewById(R.id.txt8);
			viewHolder.img_qiu8 = (ImageView) convertView
					.findViewById(R.id.img_qiu8);

			viewHolder.layout_kaijinginfo9 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo9);
			viewHolder.txt9 = (TextView) convertView.findViewById(R.id.txt9);
			viewHolder.img_qiu9 = (ImageView) convertView
					.findViewById(R.id.img_qiu9);

			viewHolder.layout_kaijinginfo10 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo10);
			viewHolder.txt10 = (TextView) convertView.findViewById(R.id.txt10);
			viewHolder.img_qiu10 = (ImageView) convertView
					.findViewById(R.id.img_qiu10);

			viewHolder.layout_kaijinginfo11 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo11);
			viewHolder.txt11 = (TextView) convertView.findViewById(R.id.txt11);
			viewHolder.img_qiu11 = (ImageView) convertView
					.findViewById(R.id.img_qiu11);

			viewHolder.layout_kaijinginfo12 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo12);
			viewHolder.txt12 = (TextView) convertView.findViewById(R.id.txt12);
			viewHolder.img_qiu12 = (ImageView) convertView
					.findViewById(R.id.img_qiu12);

			viewHolder.layout_kaijinginfo13 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo13);
			viewHolder.txt13 = (TextView) convertView.findViewById(R.id.txt13);
			viewHolder.img_qiu13 = (ImageView) convertView
					.findViewById(R.id.img_qiu13);

			viewHolder.layout_kaijinginfo14 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo14);
			viewHolder.txt14 = (TextView) convertView.findViewById(R.id.txt14);
			viewHolder.img_qiu14 = (ImageView) convertView
					.findViewById(R.id.img_qiu14);
			// layout_first is looked up under the id layout_fist and is the view whose background
			// alternates below.
			viewHolder.txt_term = (TextView) convertView.findViewById(R.id.txt_term);
			viewHolder.layout_first = convertView.findViewById(R.id.layout_fist);
			// Storing the holder in the tag is what lets the else branch skip all the lookups when
			// a row is reused.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The three arrays are rebuilt on each call in slot order 1 to 14, so index i in each
		// array refers to the same ball slot when passed to Utils.
		FrameLayout[] layout = {viewHolder.layout_kaijinginfo1,viewHolder.layout_kaijinginfo2,viewHolder.layout_kaijinginfo3,viewHolder.layout_kaijinginfo4,viewHolder.layout_kaijinginfo5,viewHolder.layout_kaijinginfo6,viewHolder.layout_kaijinginfo7,viewHolder.layout_kaijinginfo8,viewHolder.layout_kaijinginfo9,viewHolder.layout_kaijinginfo10,viewHolder.layout_kaijinginfo11,viewHolder.layout_kaijinginfo12,viewHolder.layout_kaijinginfo13,viewHolder.layout_kaijinginfo14};
        ImageView[] img = {viewHolder.img_qiu1,viewHolder.img_qiu2,viewHolder.img_qiu3,viewHolder.img_qiu4,viewHolder.img_qiu5,viewHolder.img_qiu6,viewHolder.img_qiu7,viewHolder.img_qiu8,viewHolder.img_qiu9,viewHolder.img_qiu10,viewHolder.img_qiu11,viewHolder.img_qiu12,viewHolder.img_qiu13,viewHolder.img_qiu14};
        TextView[] textView = {viewHolder.txt1,viewHolder.txt2,viewHolder.txt3,viewHolder.txt4,viewHolder.txt5,viewHolder.txt6,viewHolder.txt7,viewHolder.txt8,viewHolder.txt9,viewHolder.txt10,viewHolder.txt11,viewHolder.txt12,viewHolder.txt13,viewHolder.txt14};
		PhoneKjls obj = list.get(position);
		
		// Even positions get baise and odd positions get common_bg_color; both branches set a
		// colour because a recycled row may still carry the other one.
		if (position % 2 == 0) {
			viewHolder.layout_first.setBackgroundColor(ctxt.getResources().getColor(R.color.baise));
		} else {
			viewHolder.layout_first.setBackgroundColor(ctxt.getResources().getColor(R.color.common_bg_color));
		}
		
		viewHolder.txt_title.setText( obj.getType());
		// The issue number is wrapped as 第…期, so term 12 shows as 第12期.
		viewHolder.txt_term.setText("第"+ obj.getTerm()+"期");
		viewHolder.txt_date.setText(obj.getTime());
		// These tags attach the term, time and result to the row's views; nothing in this adapter
		// reads them back.
		viewHolder.txt_date.setTag(obj.getTerm());
		viewHolder.txt_title.setTag(obj.getTime());
		viewHolder.txt_term.setTag(obj.getResult());
		// getResult must not be null, since contains is called on it directly.
		String result = obj.getResult();
		String[] results = null;
		String[] resultsFirst;
		String[] resultsEnd;
		// length stays 0 and results stays null when there is no "|" separator; only the longer
		// Utils overload receives them.
		int length = 0;
		// A "|" splits the result into a main group and a second group. "01,02,03,04,05,06|07"
		// gives six main numbers and a second group without a comma, so length is 6 + 1 = 7, while
		// "01,02,03,04,05|06,07" gives 5 + 2 = 7.
		if(result.contains("|")){
			// split takes a regular expression, so the bar is escaped; an unescaped "|" would
			// match the empty string and split between every character.
			results = result.split("\\|");
			resultsFirst = results[0].split("\\,");
			if (results[1].contains(",")) {
				resultsEnd = results[1].split("\\,");
				length = resultsFirst.length + resultsEnd.length;
			} else {
				length = resultsFirst.length+1;
			}
		} else {
			// Without a separator every number lands in resultsFirst, so "1,2,3" gives three
			// entries.
			resultsFirst = result.split("\\,");
		}
        // ssq, qlc and dlt use the overload that also takes length and the split groups. 3d,
        // cqssc, jxssc, qxc, plw, pls, l11x5, gd115 and sd115 pass only the main group, and 14sfc,
        // r9, 6cb and 4cjq use initBoxView. For any other type no Utils call is made, so the slots
        // are not updated.
        if(type.equals("ssq")){
            Utils.initView(ctxt, resultsFirst, layout, textView, length, results, img, false);
        }else if(type.equals("3d")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
        }else if(type.equals("cqssc")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
        }else if(type.equals("qlc")){
            Utils.initView(ctxt, resultsFirst, layout, textView, length, results, img, false);
        }else if(type.equals("jxssc")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
        }else if(type.equals("dlt")){
            Utils.initView(ctxt, resultsFirst, layout, textView, length, results, img, false);
        }else if(type.equals("qxc")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
        }else if(type.equals("plw")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
        }else if(type.equals("pls")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
        }else if(type.equals("l11x5")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
        }else if(type.equals("gd115")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
        }else if(type.equals("sd115")){
            Utils.initView(ctxt, resultsFirst, layout, textView, img, false);
		}else if(type.equals("14sfc")){
			Utils.initBoxView(ctxt, resultsFirst, layout, textView, img, false);
		}else if(type.equals("r9")){
			Utils.initBoxView(ctxt, resultsFirst, layout, textView, img, false);
		}else if(type.equals("6cb")){
			Utils.initBoxView(ctxt, resultsFirst, layout, textView, img, false);
		}else if(type.equals("4cjq")){
			Utils.initBoxView(ctxt, resultsFirst, layout, textView, img, false);
		}

		return convertView;
	}
}
