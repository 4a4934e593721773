/*
 * Wraps a plain ScrollView in the pull-to-refresh base. It allows pull-down only at the very top,
 * and pull-up once the scroll position reaches the end of its first child.
 */
package com.calrito.a8.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView，内容由调用方加到getRefreshableView()里
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView scrollView = getRefreshableView();
		View content = scrollView.getChildAt(0);
		// With no child there is nothing to scroll past, so pull-up stays off.
		if (content == null) {
			return false;
		}
		return scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
	}
}
