/*
 * Base for the home tab fragments: it records the host activity's screen size when attached, gives
 * openActivity and toast helpers like BaseActivity's, and acts as the IHttpsService callback
 * target with empty parse callbacks to override.
 */
package com.calrito.a8.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.interfaces.IHttpsService;
import com.calrito.a8.interfaces.UpdateUiHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有首页标签页的基类：保存用户信息和屏幕尺寸，并处理网络回调
 */
public abstract class BaseFragment extends Fragment implements IHttpsService {
	protected BaseApplication u = BaseApplication.baseApplication;
	protected int width;
	protected int height;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private UpdateUiHandler updateUiHandler = new UpdateUiHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These are set in onAttach, so width and height stay 0 until the fragment is attached to
		// an activity.
		width = activity.getResources().getDisplayMetrics().widthPixels;
		height = activity.getResources().getDisplayMetrics().heightPixels;
	}

	protected abstract void findViewById(View view);

	protected abstract void initView();

	/** support-v4 r7 的 Fragment 没有 getContext() */
	public Context getContext() {
		// Returns null before onAttach and after the fragment is detached, the same as
		// getActivity.
		return getActivity();
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			// Uses the same "bundle" key as BaseActivity, so target activities read extras the
			// same way.
			intent.putExtra("bundle", pBundle);
		}
		startActivity(intent);
	}

	protected void DisPlay(String content) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public UpdateUiHandler getUpdateUiHander() {
		if (updateUiHandler == null) {
			updateUiHandler = new UpdateUiHandler(this);
		}
		return updateUiHandler;
	}

	@Override
	public void ParsingJson(Object json, Integer number) {
	}

	@Override
	public void ParsingError(String error, Integer number) {
	}
}
