/*
 * Provides a ListView as the refreshable view and listens to its scrolling. Readiness at the top
 * and bottom comes from the first and last visible children. With scroll loading on, an idle or
 * fling state at the bottom starts loading, and a separate footer added inside the list shows
 * progress or that no more data exists.
 */
package com.calrito.a8.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView；打开滑到底部自动加载（setScrollLoadEnabled）后，
 * 列表底部加一个"加载更多"的布局，滑到最后一项时回调onPullUpToRefresh。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	/** 滑到底部自动加载时，列表底部的加载布局 */
	private LoadingLayout mLoadMoreFooterLayout;
	/** 为true时没有更多数据，不再自动加载 */
	private boolean mNoMoreData;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// The ListView keeps one scroll listener, so replacing this one stops automatic loading.
		listView.setOnScrollListener(this);
		return listView;
	}

	/**
	 * 没有更多数据时底部显示"没有更多数据了"，不再自动加载
	 */
	public void setHasMoreData(boolean hasMoreData) {
		// Remembered even before the list footer exists, so onPullUpRefreshComplete can apply it
		// later.
		mNoMoreData = !hasMoreData;
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET
					: ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		// Returning early keeps the same footer from being added to the list twice.
		if (isScrollLoadEnabled() == scrollLoadEnabled) {
			return;
		}
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new LoadingLayout(getContext(), false);
			}
			// Not selectable, so the footer row cannot be clicked like an item.
			getRefreshableView().addFooterView(mLoadMoreFooterLayout, null, false);
		} else if (mLoadMoreFooterLayout != null) {
			getRefreshableView().removeFooterView(mLoadMoreFooterLayout);
		}
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		if (isScrollLoadEnabled()) {
			return mLoadMoreFooterLayout;
		}
		return super.getFooterLoadingLayout();
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(mNoMoreData ? ILoadingLayout.State.NO_MORE_DATA
					: ILoadingLayout.State.RESET);
		}
	}

	@Override
	protected void startLoading() {
		super.startLoading();
		if (isScrollLoadEnabled()) {
			// The list footer is not null here, because turning scroll loading on always creates
			// it first.
			mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		// An empty list counts as being at the top, so pulling down still works with no data.
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		// Fully at the top only when the first item is shown and its top is not above the top
		// padding.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return false;
		}
		// When a footer is added, getAdapter also counts it, so the last position is the footer
		// row.
		int lastPosition = adapter.getCount() - 1;
		if (listView.getLastVisiblePosition() < lastPosition) {
			return false;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		// The last child must end inside the padded height, i.e. be fully shown.
		return last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load already running is not checked here, because startLoading returns early in that
		// case.
		if (isScrollLoadEnabled() && !mNoMoreData && !isPullRefreshing()
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
