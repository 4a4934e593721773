/*
 * Detects the Home key by listening for the close-system-dialogs broadcast and calling the
 * listener when its reason extra equals homekey. The calls must come in order:
 * setOnHomePressedListener creates the receiver, startWatch registers it and stopWatch unregisters
 * it. Calling start or stop before a listener is set does nothing.
 */
package com.calrito.a8.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home键监听：系统关闭对话框的广播中reason为homekey时回调onHomePressed
 */
public class HomeWatcher {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	public interface OnHomePressedListener {
		public void onHomePressed();
	}

	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private BroadcastReceiver mRecevier;

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		// Each call builds a new receiver, so set the listener before startWatch and not again
		// while watching; otherwise stopWatch would unregister a receiver that was never
		// registered.
		mRecevier = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
						&& SYSTEM_DIALOG_REASON_HOME_KEY.equals(
								intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
						&& mListener != null) {
					mListener.onHomePressed();
				}
			}
		};
	}

	/** 开始监听，注册广播 */
	public void startWatch() {
		if (mRecevier != null) {
			mContext.registerReceiver(mRecevier, mFilter);
		}
	}

	/** 停止监听，注销广播 */
	public void stopWatch() {
		if (mRecevier != null) {
			// Calling this twice, or without startWatch first, passes an unregistered receiver to
			// Android, which throws IllegalArgumentException.
			mContext.unregisterReceiver(mRecevier);
		}
	}
}
