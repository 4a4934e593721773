/*
 * Shows an about screen with the installed version name and routes taps on its rows to actions: an
 * online service screen when the network check passes, a confirm dialog that places a phone call,
 * a one-button dialog with an email message, a browser view of a website string, or closing.
 * onCreate sets the layout and then calls the no-argument findViewById override, which fills the
 * texts and registers this activity as the listener for every row. The two dialog fields hold the
 * latest dialog so that its own listener can cancel it.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialog;
import com.calrito.a8.dialog.PublicOneButtonDialog;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;

public class LotteryAboutUsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Replaced on each phone-row tap; the listener reads this field, so it cancels the most
	 * recently created dialog.
	 */
	private PublicDialog phoneCallDialog;
	private PublicOneButtonDialog showEmailDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Must run after setContentView, or the view lookups inside it find nothing.
		findViewById();
	}

	@Override
	protected void findViewById() {
		PackageManager manager = this.getPackageManager();
		// If the package lookup fails, the version text keeps its layout default and the rest of
		// the setup still runs, since the catch covers only this block.
		try {
			// 版本名：
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			TextView mTvVension = (TextView) findViewById(R.id.tv_version);
			// The format string receives the app name first and the version name second.
			mTvVension.setText(String.format(getString(R.string.about_version), getString(R.string.app_name),
					info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(R.string.mine_about_us);
		findViewById(R.id.img_right).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.layout_service_phone).setOnClickListener(this);
		findViewById(R.id.layout_service_email).setOnClickListener(this);
		findViewById(R.id.layout_official_website).setOnClickListener(this);
	}

	@Override
	protected void initView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right:// 跳转至客户咨询
			openServiceOnlineActivity();
			break;
		case R.id.layout_service_phone:
			showPhoneCallDialog(getString(R.string.about_if_call));
			break;
		case R.id.layout_service_email:
			showEmailDialog(getString(R.string.about_show_email));
			break;
		case R.id.layout_official_website:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_official_website)));
			startActivity(intent);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void openServiceOnlineActivity() {
		// When the check fails, a short toast is shown and no screen opens.
		if (Utils.netWork(LotteryAboutUsActivity.this)) {
			Intent mIntent = new Intent(LotteryAboutUsActivity.this, LotteryServiceOnlineActivity.class);
			startActivity(mIntent);
		} else {
			Toast.makeText(LotteryAboutUsActivity.this, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
		}
	}

	/** 联系客服的弹出框;要显示的提示信息String msg **/
	private void showPhoneCallDialog(String msg) {
		phoneCallDialog = PublicDialog.createDialog(LotteryAboutUsActivity.this, new DeleteDialog.DeleteDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					// 如果点击确定，直接调转到拨打电话的窗口
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ getResources().getString(R.string.phone_number)));
					startActivity(intent);
					// 然后将提示的对话框消失掉
					phoneCallDialog.cancel();
					break;
				case R.id.public_dialog_cancel:
					phoneCallDialog.cancel();
					break;
				}

			}
		});
		// Both settings are off, so this dialog closes only through its buttons.
		phoneCallDialog.setCancelable(false);
		phoneCallDialog.setCanceledOnTouchOutside(false);
		phoneCallDialog.setMessage(msg);
		phoneCallDialog.show();
	}

	/** 联系邮箱的弹出框;要显示的提示信息String msg **/
	private void showEmailDialog(String msg) {
		showEmailDialog = PublicOneButtonDialog.createDialog(LotteryAboutUsActivity.this, new DeleteDialog.DeleteDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				// The only button handled is confirm, which just closes the dialog.
				case R.id.public_dialog_confirm:
					showEmailDialog.cancel();
					break;
				}

			}
		});
		showEmailDialog.setCancelable(false);
		showEmailDialog.setCanceledOnTouchOutside(false);
		showEmailDialog.setMessage(msg);
		showEmailDialog.show();
	}
}
