/*
 * A ScrollView subclass that adds only the two standard constructors and changes no behaviour.
 */
package com.calrito.a8.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 合买详情页的ScrollView
 */
public class AbScrollView extends ScrollView {

	public AbScrollView(Context context) {
		super(context);
	}

	public AbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
