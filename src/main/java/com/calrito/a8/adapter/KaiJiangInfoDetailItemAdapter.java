/*
 * Renders one row per result string for a single game type fixed at construction, using recycled
 * rows and a holder. getView inflates activity_kaijianginfo_detail_list_item only when no view is
 * recycled, and caches each of the fourteen slots' frame, number text and ball image in a
 * ViewHolder stored as the view's tag. On every call it rebuilds three parallel slot arrays from
 * the holder and splits the result string on "|" and ",". For two-part results it also works out a
 * total count. The type then decides which Utils helper draws the slots: initView with the count,
 * split parts and images; plain initView; or initBoxView.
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
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.ViewHolder;

import java.util.List;

public class KaiJiangInfoDetailItemAdapter extends BaseAdapter {

	private Context ctxt;
	private List<String> list;
	/**
	 * The game code is fixed for the whole adapter, so every row is drawn by the same branch of
	 * getView.
	 */
	private String type;

	public KaiJiangInfoDetailItemAdapter(Context ctxt, List<String> list,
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

		ViewHolder viewHolder = null;

		FrameLayout[] layout;

		ImageView[] img;

		TextView[] textView;

		// The child views are looked up only when a new row is inflated. A recycled row reuses the
		// holder from its tag, so any slot added here must also be added to the holder and to the
		// arrays below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_kaijianginfo_detail_list_item, null);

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

			// 第八个
			viewHolder.layout_kaijinginfo8 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo8);
			viewHolder.txt8 = (TextView) convertView.findViewById(R.id.txt8);
			viewHolder.img_qiu8 = (ImageView) convertView
					.findViewById(R.id.img_qiu8);
			// 第九个
			viewHolder.layout_kaijinginfo9 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo9);
			viewHolder.txt9 = (TextView) convertView.findViewById(R.id.txt9);
			viewHolder.img_qiu9 = (ImageView) convertView
					.findViewById(R.id.img_qiu9);
			// 第十个
			viewHolder.layout_kaijinginfo10 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo10);
			viewHolder.txt10 = (TextView) convertView.findViewById(R.id.txt10);
			viewHolder.img_qiu10 = (ImageView) convertView
					.findViewById(R.id.img_qiu10);

			// 第11个
			viewHolder.layout_kaijinginfo11 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo11);
			viewHolder.txt11 = (TextView) convertView.findViewById(R.id.txt11);
			viewHolder.img_qiu11 = (ImageView) convertView
					.findViewById(R.id.img_qiu11);

			// 第12个
			viewHolder.layout_kaijinginfo12 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo12);
			viewHolder.txt12 = (TextView) convertView.findViewById(R.id.txt12);
			viewHolder.img_qiu12 = (ImageView) convertView
					.findViewById(R.id.img_qiu12);

			// 第13个
			viewHolder.layout_kaijinginfo13 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo13);
			viewHolder.txt13 = (TextView) convertView.findViewById(R.id.txt13);
			viewHolder.img_qiu13 = (ImageView) convertView
					.findViewById(R.id.img_qiu13);

			// 第14个
			viewHolder.layout_kaijinginfo14 = (FrameLayout) convertView
					.findViewById(R.id.layout_kaijinginfo14);
			viewHolder.txt14 = (TextView) convertView.findViewById(R.id.txt14);
			viewHolder.img_qiu14 = (ImageView) convertView
					.findViewById(R.id.img_qiu14);

			// The else branch reads this tag back. Without it, a recycled convertView would yield
			// no holder and the slot arrays would be filled with nulls.
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Index i in layout, img and textView refers to the same slot, number i + 1 in the row.
		// This lets the Utils helpers reach a slot's frame, image and text by one index.
		layout = new FrameLayout[] {
				viewHolder.layout_kaijinginfo1,
				viewHolder.layout_kaijinginfo2,
				viewHolder.layout_kaijinginfo3,
				viewHolder.layout_kaijinginfo4,
				viewHolder.layout_kaijinginfo5,
				viewHolder.layout_kaijinginfo6,
				viewHolder.layout_kaijinginfo7,
				viewHolder.layout_kaijinginfo8,
				viewHolder.layout_kaijinginfo9,
				viewHolder.layout_kaijinginfo10,
				viewHolder.layout_kaijinginfo11,
				viewHolder.layout_kaijinginfo12,
				viewHolder.layout_kaijinginfo13,
				viewHolder.layout_kaijinginfo14 };

		img = new ImageView[] { viewHolder.img_qiu1, viewHolder.img_qiu2,
				viewHolder.img_qiu3, viewHolder.img_qiu4, viewHolder.img_qiu5,
				viewHolder.img_qiu6, viewHolder.img_qiu7, viewHolder.img_qiu8,
				viewHolder.img_qiu9, viewHolder.img_qiu10,
				viewHolder.img_qiu11, viewHolder.img_qiu12,
				viewHolder.img_qiu13, viewHolder.img_qiu14 };

		textView = new TextView[] { viewHolder.txt1, viewHolder.txt2,
				viewHolder.txt3, viewHolder.txt4, viewHolder.txt5,
				viewHolder.txt6, viewHolder.txt7, viewHolder.txt8,
				viewHolder.txt9, viewHolder.txt10, viewHolder.txt11,
				viewHolder.txt12, viewHolder.txt13, viewHolder.txt14 };

		// Each list entry is the full result string of one draw.
		String result = list.get(position);
		int length = 0;

		String results[];
		String resultsEnds[] = null;
		String resultsFirst[];

		// For example, "01,02,03,04,05|06,07" gives results ["01,02,03,04,05", "06,07"], five
		// front numbers, two back numbers and length 7. "01,02,03,04,05,06|16" has no comma after
		// "|", so length is 6 + 1 = 7 and resultsEnds stays null.
		if (result.contains("|")) {
			results = result.split("\\|");
			resultsFirst = results[0].split("\\,");
			if (results[1].contains(",")) {
				resultsEnds = results[1].split("\\,");
				length = resultsFirst.length + resultsEnds.length;
			} else {
				length = resultsFirst.length + 1;

			}
		} else {
			// For results without "|", length stays 0 and results is null. These are the values
			// the two-part branches would receive if such a result reached them.
			resultsFirst = result.split("\\,");
			results = null;
		}

		// Only the two-part branches pass length, the "|" split and the image array. All other
		// branches hand over just the comma-split first part. A type that matches no branch leaves
		// the slots as inflated, or as the previous row on this recycled view set them.
		if (type.equals("ssq")) {
			// 双色球
			Utils.initView(resultsFirst, layout, textView, length, results, img);
		} else if (type.equals("3d")) {
			// Single-part branches draw only resultsFirst, so anything after a "|" in their result
			// is not shown.
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("cqssc")) {
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("qlc")) {
			// 七乐彩
			Utils.initView(resultsFirst, layout, textView, length, results, img);
		} else if (type.equals("jxssc")) {
			// 江西时时彩
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("dlt")) {
			// 大乐透
			Utils.initView(resultsFirst, layout, textView, length, results, img);
		} else if (type.equals("qxc")) {
			// 7星彩
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("plw")) {
			// 排列五
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("pls")) {
			// 排列三
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("l11x5")) {
			// 11选5
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("gd115")) {
			// 广东11选5
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("sd115")) {
			// 山东11选5
			Utils.initView(resultsFirst, layout, textView);
		} else if (type.equals("14sfc")) {

			// 14场胜负彩
			Utils.initBoxView(resultsFirst, layout, textView, img);
		} else if (type.equals("r9")) {
			// 任选9场胜负彩
			Utils.initBoxView(resultsFirst, layout, textView, img);
		} else if (type.equals("6cb")) {
			// 六场
			Utils.initBoxView(resultsFirst, layout, textView, img);
		} else if (type.equals("4cjq")) {
			// 4场进球彩
			Utils.initBoxView(resultsFirst, layout, textView, img);
		}

		// The same view is returned whether it was inflated or recycled, so it carries its tagged
		// holder into the next reuse.
		return convertView;
	}
}
