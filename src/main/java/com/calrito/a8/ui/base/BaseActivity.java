/*
 * Base for the app's activities: onCreate fills in the shared fields (context, screen size, toast
 * helper) that subclasses read. It also gives subclasses helpers to start other activities with a
 * Bundle, show one reused progress dialog and read the app's version. It serves as the
 * IHttpsService callback target through an UpdateUiHandler built for this activity, with empty
 * JSON and error callbacks for subclasses to override.
 */
package com.calrito.a8.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.interfaces.IHttpsService;
import com.calrito.a8.interfaces.UpdateUiHandler;
import com.litesuits.common.assist.Toastor;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有页面的基类：保存上下文、用户信息和屏幕尺寸，并处理网络回调
 */
public abstract class BaseActivity extends Activity implements IHttpsService {
	public static boolean isForeground = false;
	protected Context ctxt;
	protected BaseApplication u;
	protected int width;
	protected int height;
	protected Toastor toastor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private UpdateUiHandler updateUiHandler = new UpdateUiHandler(this);
	private CustomProgressLoad progressLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before touching ctxt, width, height or toastor,
		// since all of them are null or 0 until here.
		ctxt = this;
		u = BaseApplication.baseApplication;
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
		toastor = new Toastor(this);
	}

	protected abstract void findViewById();

	protected abstract void initView();

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			// The receiving activity reads it back with getIntent().getBundleExtra("bundle"); when
			// no Bundle is given, no extra is added at all.
			intent.putExtra("bundle", pBundle);
		}
		startActivity(intent);
	}

	/** 登录或注册完成后回到打开登录页的页面 */
	protected void openActivity(Bundle pBundle) {
		// The result only reaches the caller if this activity was started with
		// startActivityForResult; the Bundle comes back under the same "bundle" key.
		setResult(RESULT_OK, new Intent().putExtra("bundle", pBundle));
		finish();
	}

	protected void showProgressDialog() {
		// The dialog is built on the first call and reused, so repeated calls show the same
		// dialog.
		if (progressLoad == null) {
			progressLoad = CustomProgressLoad.createDialog(this);
		}
		progressLoad.show();
	}

	protected void dismissstopProgressDialog() {
		if (progressLoad != null) {
			progressLoad.dismiss();
		}
	}

	protected String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	protected int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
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
