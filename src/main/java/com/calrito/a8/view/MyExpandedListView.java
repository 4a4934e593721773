/*
 * An ExpandableListView subclass that adds only the two standard constructors and keeps all of the
 * base class's behaviour, scrolling included.
 */
package com.calrito.a8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 竞彩、北单的对阵列表（分组可展开），自身滚动
 */
public class MyExpandedListView extends ExpandableListView {

	public MyExpandedListView(Context context) {
		super(context);
	}

	public MyExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
