/*
 * A GridView whose height grows to fit all of its rows.
 */
package com.calrito.a8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 弹出窗口里的GridView：高度展开到显示全部内容（measure(0, 0)即得全部行的高度）
 */
public class PublicGridView extends GridView {

	public PublicGridView(Context context) {
		super(context);
	}

	public PublicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing AT_MOST with a very large size, shifted to fit MeasureSpec's size bits, replaces
		// the parent's height limit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
