/*
 * A ListView that measures tall enough to show every row, for use inside a scrolling parent.
 */
package com.calrito.a8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 合买明细的ListView：高度展开到显示全部内容，放在ScrollView中
 */
public class HeMaiMXListView extends ListView {

	public HeMaiMXListView(Context context) {
		super(context);
	}

	public HeMaiMXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 to fit MeasureSpec's 30-bit size field; AT_MOST with this
		// size makes the list report its full height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
