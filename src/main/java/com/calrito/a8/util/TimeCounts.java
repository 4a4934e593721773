/*
 * A CountDownTimer that holds a View reference; onTick and onFinish are empty, so running it never
 * touches the view.
 */
package com.calrito.a8.util;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Description:持有一个View的CountDownTimer
 */
public class TimeCounts extends CountDownTimer {
	private View view;
	public TimeCounts(long millisInFuture, long countDownInterval, View view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
