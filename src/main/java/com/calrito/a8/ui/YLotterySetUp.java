/*
 * Shows the settings screen: it binds the row views to one click handler, fills the user-name and
 * version labels, and sends the clicked row to another activity, a confirmation dialog or a
 * version check. The version check runs runnable on a new thread, which posts message 22 (the
 * reply) or 6 (no network) to handler on the UI thread. When the reply reports a newer version,
 * handler binds DownloadService and shows the update dialog, whose confirm button passes the
 * download URL to the bound service. Confirming the exit dialog clears the saved login keys in
 * SharedPreferencesUtils and the matching fields of u, then reopens the home page.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialog;
import com.calrito.a8.dialog.PublicDialogBanBen;
import com.calrito.a8.entity.CheckVersion;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.service.DownloadService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;

public class YLotterySetUp extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rPInformation;// 个人信息
	private RelativeLayout rJiaoYiNote;// 交易记录
	private RelativeLayout rUpdate;// 版本更新
	private RelativeLayout rHelp;// 帮助
	private RelativeLayout rAPP;// 推荐应用
	private RelativeLayout rPhone;// 拨打客服电话
	private RelativeLayout rAboutMe;// 关于我们
	private RelativeLayout rExit;// 退出
	private ImageView iReturn;// 返回按钮
	private TextView tTitle;// 标题
	private TextView tUserName;
	private TextView tVersion;
	private SharedPreferencesUtils utils;
	// 下载需要
	private DownloadService.MyBinder myBinder = null;
	private DownloadService downloadService = null;
	private IPublicService service = new PublicService();
	private PublicDialog dialog;
	private PublicDialogBanBen update;
	/**
	 * Download link from the last version-check reply that reported a newer version; it is read
	 * when the update dialog is confirmed.
	 */
	private String url = "";
	private CustomProgressLoad load;

	/**
	 * Connection for the local DownloadService; the cast assumes the service's binder is a
	 * DownloadService.MyBinder.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {

		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			myBinder = (DownloadService.MyBinder) service;
			downloadService = myBinder.getService();
		}
	};

	/**
	 * Called only from handler's case 22 once a newer version is known; BIND_AUTO_CREATE creates
	 * the service for the binding if it is not already running.
	 */
	private void bindServicer() {
		// 建立启动服务组建和被启动服务组建的通信桥梁，并启动服务
		Intent intent = new Intent(this, DownloadService.class);
		// 绑定本地服务
		this.bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * Setting load to null after dismissing makes the next startProgressDialog build a fresh
	 * dialog; with no dialog open this does nothing.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_setup);
		findViewById();
	}

	@Override
	protected void findViewById() {
		rPInformation = (RelativeLayout) findViewById(R.id.rPInformation);
		rJiaoYiNote = (RelativeLayout) findViewById(R.id.rJiaoYiNote);
		rUpdate = (RelativeLayout) findViewById(R.id.rUpdate);
		rHelp = (RelativeLayout) findViewById(R.id.rHelp);
		rAPP = (RelativeLayout) findViewById(R.id.rAPP);
		rPhone = (RelativeLayout) findViewById(R.id.rPhone);
		rAboutMe = (RelativeLayout) findViewById(R.id.rAboutMe);
		rExit = (RelativeLayout) findViewById(R.id.rExit);
		iReturn = (ImageView) findViewById(R.id.img_return);
		tTitle = (TextView) findViewById(R.id.txt_title);
		tUserName = (TextView) findViewById(R.id.tUserName);
		tVersion = (TextView) findViewById(R.id.tVersion);
		rPInformation.setOnClickListener(this);
		rJiaoYiNote.setOnClickListener(this);
		rUpdate.setOnClickListener(this);
		rHelp.setOnClickListener(this);
		rAPP.setOnClickListener(this);
		rPhone.setOnClickListener(this);
		rAboutMe.setOnClickListener(this);
		rExit.setOnClickListener(this);
		iReturn.setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(this);
		tUserName.setText("当前用户：" + u.getUsername());
		tTitle.setText("设置");
		try {
			tVersion.setText("当前版本：" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.rPInformation:
			openActivity(LotteryPersonalInformation.class);
			break;
		case R.id.rJiaoYiNote:
			// 交易记录
			openActivity(YTransactionRecordsActivity.class);
			break;
		case R.id.rUpdate:
			update = setData();
			Thread tGenXin = new Thread(runnable);
			tGenXin.start();
			break;
		case R.id.rAPP:
			openActivity(YApplicationToRecommendActivity.class);
			break;
		case R.id.rPhone:

			dialog = setData(0, "是否拨打客服电话？400-0000-000");
			dialog.show();
			break;
		case R.id.rExit:
			dialog = setData(1, "确定退出吗？");
			dialog.show();

		default:
			break;
		}

	}

	/**
	 * 创建确认对话框：index 为 0 时拨打客服电话，为 1 时退出登录
	 */
	private PublicDialog setData(final int index, final String msg) {
		// The new dialog goes into the dialog field as well as being returned, because the
		// listener below closes it through that field.
		dialog = PublicDialog.createDialog(this, new DeleteDialog.DeleteDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					// Index 0 starts ACTION_CALL with a tel: URI, which needs the CALL_PHONE
					// permission; index 1 logs out.
					switch (index) {
					case 0:
						// 拨打电话
						Intent phoneIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + "4000000000"));
						// 启动
						startActivity(phoneIntent);
						dialog.cancel();
						break;
					case 1:
						// 退出
						if (!Utils.netWork(ctxt)) {
							handler.sendEmptyMessage(6);
						} else {
							// Each saved login key is overwritten with null, the same fields are
							// set to null through u's setters, and every Utils order-fragment
							// marker goes back to "0".
							utils.save("username", null);
							utils.save("userpassword", null);
							utils.save("balance", null);
							utils.save("name", null);
							utils.save("phone", null);
							utils.save("yhkno", null);
							utils.save("yhk", null);
							utils.save("id", null);
							utils.save("sendSanYuan", null);
							// 公共类
							u.setSendSanYuan(null);
							u.setUsername(null);
							u.setUserpassword(null);
							u.setBalance(null);
							u.setName(null);
							u.setPhone(null);
							u.setBank(null);
							u.setBank_no(null);
							u.setId(null);
							Utils.orderFragment = "0";
							Utils.winOrderFragment = "0";
							Utils.getWinOrderFragment = "0";
							Utils.zhuiOrderFragment = "0";
							Utils.heMaiOrderFragment = "0";

						}
						dialog.cancel();
						Utils.homepage = 1;
						openActivity(HomePageActivity.class);
						break;
					default:
						break;
					}

					break;
				case R.id.public_dialog_cancel:
					dialog.cancel();
					break;
				default:
					break;
				}

			}

		});
		// The dialog can be closed only through its own buttons, not with back or by tapping
		// outside it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * Builds the update prompt without a message; handler's case 22 sets the text from the reply
	 * before showing it.
	 */
	private PublicDialogBanBen setData() {
		update = PublicDialogBanBen.createDialog(ctxt,
				new DeleteDialog.DeleteDialogListener() {

					@Override
					public void onClick(View view) {

						switch (view.getId()) {
						case R.id.public_dialog_confirm:
							// Runs only after case 22 has set url and started the bind; it hands
							// url and the title id to the bound service, then calls getMe().
							downloadService.setUrl(url);
							downloadService.setTitleId("Lottry159");
							downloadService.getMe();
							update.cancel();
							break;
						case R.id.public_dialog_cancel:
							update.cancel();
							break;
						default:
							break;
						}

					}
				});
		update.setCancelable(false);
		update.setCanceledOnTouchOutside(false);
		return update;
	}

	/**
	 * 检查版本
	 */
	private Runnable runnable = new Runnable() {
		// Runs on the thread started by onClick, and results reach the UI only through handler
		// messages; any outer exception is logged and turned into message 6.
		public void run() {
			try {
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();
					CheckVersion obj = null;
					// If checkVersion throws, message 22 is still posted with a null obj; parseInt
					// on it in the handler then throws, and the handler's catch turns that into
					// message 6.
					try {
						obj = service.checkVersion(Utils.FROM_APP,
								getVersionCode() + "");
						msg.obj = obj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg.what = 22;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
				Log.trace(e);
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 6:
				Toast.makeText(ctxt,
						getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				stopProgressDialog();
				break;
			case 22:
				CheckVersion cObj = (CheckVersion) msg.obj;
				try {
					// Compares the server's phoneVersion string, parsed as an int, with the
					// installed version code: "12" against 11 binds the service and shows the
					// update dialog, while "11" against 11 only shows the latest-version toast. A
					// non-numeric string or a null reply falls into the catch below.
					if (Integer.parseInt(cObj.getPhoneVersion()) > getVersionCode()) {
						// The bind starts before the dialog is shown, so the connection can arrive
						// while the user reads the prompt.
						bindServicer();
						url = cObj.getApkhttp();
						update.setMessage(cObj.getContent());
						update.show();
					} else {
						Toast.makeText(ctxt, "当前已是最新版本", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
				break;
			default:
				break;
			}
		}
	};
}
