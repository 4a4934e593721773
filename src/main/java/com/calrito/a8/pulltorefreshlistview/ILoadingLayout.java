/*
 * Contract for a pull-to-refresh loading view: it reports its content size, reacts to pull
 * progress and holds one State from the nested enum.
 */
package com.calrito.a8.pulltorefreshlistview;

public interface ILoadingLayout {

	int getContentSize();

	void onPull(float scaleOfLayout);

	void setState(State state);

	State getState();

	public enum State {
		NONE, // 无效果
		RESET, // 数据复位
		PULL_TO_REFRESH, // 上拉菊花慢慢转，往下拉松开刷新，疯狂拉菊花猛转个不停。
		RELEASE_TO_REFRESH, // 上拉或下啦菊花一直转
		REFRESHING, // 上拉或下拉菊花一直转
		@Deprecated
		LOADING, // 底下上拉刷新下拉需要时执行loadmore
		NO_MORE_DATA; // 无更多数据
	}
}
