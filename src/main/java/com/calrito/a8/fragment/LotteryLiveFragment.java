/*
 * Reuses LotteryLiveScoringFragment unchanged and adds one step: once the host activity exists, it
 * asks that activity to show its back button.
 */
package com.calrito.a8.fragment;

import android.os.Bundle;

/**
 * 比分直播（首页"场次"标签和DLotteryLiveScoringActivity使用的名字），内容即LotteryLiveScoringFragment
 * 
 */
public class LotteryLiveFragment extends LotteryLiveScoringFragment {

	/**
	 * 宿主Activity实现此接口时，显示标题栏的返回按钮
	 */
	public interface SetBackVisiableListener {
		void setBackVisiable(boolean visiable);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hosts that don't implement the callback are left alone, so the fragment works in any
		// activity.
		if (getActivity() instanceof SetBackVisiableListener) {
			((SetBackVisiableListener) getActivity()).setBackVisiable(true);
		}
	}
}
