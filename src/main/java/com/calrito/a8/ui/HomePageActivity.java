/*
 * Runs the app's main tabbed screen. A bottom bar of tab views routes clicks to setSelect, which
 * hides every fragment created so far and then adds or shows the one for the chosen index in a
 * single transaction, switching the tab icons as it goes. On creation a worker thread checks the
 * server version and posts the result to loadHandler on the main thread; if the server reports a
 * higher version code, it binds DownloadService and shows an update dialog whose confirm button
 * hands the apk URL to that service. Saved account fields are copied into BaseApplication at
 * start, and the Mine tab refreshes the account through phoneLogin, whose reply arrives in
 * ParsingJson.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.broadcast.SystemReceiver;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialog;
import com.calrito.a8.dialog.PublicDialogBanBen;
import com.calrito.a8.dialog.PublicTipDialog;
import com.calrito.a8.entity.CheckVersion;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.fragment.LotteryDiscoveryFragment;
import com.calrito.a8.fragment.LotteryEuroSpecialFragment;
import com.calrito.a8.fragment.LotteryExpertFragment;
import com.calrito.a8.fragment.LotteryHomeFragment;
import com.calrito.a8.fragment.LotteryLiveFragment;
import com.calrito.a8.fragment.LotteryMineFragment;
import com.calrito.a8.fragment.LotterySalesFragment;
import com.calrito.a8.interfaces.IHttpsService;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.UpdateUiHandler;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.service.DownloadService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Constants;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({"NewApi", "HandlerLeak"})
public class HomePageActivity extends FragmentActivity implements View.OnClickListener, IHttpsService {
    
    // These values are the case labels in setSelect, so changing one means changing the matching
    // case there too.
    @SuppressWarnings("unused")
	private final int TabIndexHome = 0;
    @SuppressWarnings("unused")
    private final int TabIndexScore = 1;
    @SuppressWarnings("unused")
    private final int TabIndexDisc = 2;
    @SuppressWarnings("unused")
    private final int TabIndexMine = 3;
    @SuppressWarnings("unused")
    private final int TabIndexChip = 4;
    @SuppressWarnings("unused")
    private final int TabIndexEuro = 5;
    @SuppressWarnings("unused")
    private final int TabIndexExpert = 6;
	
	// Receives tab-switch broadcasts; it is registered in bindSkipReceiver and unregistered in
	// onDestroy.
	private BroadcastReceiver mReceiver;
	
	private ImageView ivTabHome, ivTabChip, ivTabScore, ivTabExpert, ivTabDisc, ivTabMine;
	private View viewMaskLayer;
    
	private FragmentManager fragmentManager;
	
	protected BaseApplication application = BaseApplication.baseApplication;
	private IPublicService service = new PublicService();
	private SystemReceiver systemReceiver = new SystemReceiver();
	
	private SharedPreferencesUtils utils;
	
	// Each tab fragment is created on its first selection and then kept. A null field means it was
	// never added, which both setSelect and hideFragments test.
	private LotteryHomeFragment homeFragment = null;
	private LotteryLiveFragment liveFragment = null;
	private LotterySalesFragment saleFragment = null;
	private LotteryExpertFragment expertFragment = null;
	private LotteryEuroSpecialFragment euroFragment = null;
	private LotteryDiscoveryFragment discoveryFragment = null;
	private LotteryMineFragment mineFragment = null;
	
	private PublicDialog dialog;
	private PublicTipDialog infoDialog;
	
	/**
	 * Service连接的参数
	 */
	private Intent intent;
	// Both stay null until onServiceConnected runs, which only happens after bindServicer has been
	// called.
	private DownloadService.MyBinder myBinder = null;
	private DownloadService downloadService = null;
	// Set to 1 to make loadHandler toast the installed version name when no update is found; it
	// starts at 0.
	private int checked = 0;
	private ServiceConnection conn = new ServiceConnection(){

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}

		// The cast requires DownloadService to return a MyBinder from its bind call.
		@Override
		/**
		 * 服务启动完成后调用该方法
		 */
		public void onServiceConnected(ComponentName name, IBinder service) {
			//跟服务连上之后，会返回一个MyBinder类型的参数service
			//因此在这里我们用一个myBinder的对象接收这个参数
			myBinder = (DownloadService.MyBinder) service;
			downloadService = myBinder.getService();
		}
		
	};
	
	// Holds the integer versionCode from getVersionName and is compared with the server's version
	// in loadHandler.
	private int versionName;
	protected UpdateUiHandler uiHandler;
	private String url;
	// True when the server's update flag equals "1"; the dialog then loses its cancel button and
	// confirming closes this activity.
	private boolean forceUpdate;
	private PublicDialogBanBen dialogs;

	// Runs off the main thread because checkVersion blocks. It sends what 15 with the result when
	// online, or what 6 when there is no network.
	private Runnable runnable = new Runnable(){
		
		@Override
		public void run() {
			try {
				boolean status = Utils.netWork(HomePageActivity.this);
				if(status == true){
					Message msg = loadHandler.obtainMessage();
					try {
						// The version code is sent as a string by concatenation, e.g. 12 becomes
						// "12".
						CheckVersion obj = service.checkVersion(Utils.FROM_APP,getVersionName()+"");
						msg.obj = obj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent even when checkVersion threw, so obj can be null; the handler's try
					// block absorbs what follows.
					msg.what = 15;
					loadHandler.sendMessage(msg);
					
				}else{
					loadHandler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT closes at once and skips all
		// setup below.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {  
            finish();  
        } else {  
			setContentView(R.layout.activity_main);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// systemReceiver listens for DownloadManager completions while this activity lives.
			registerReceiver(systemReceiver, intentFilter);
			bindSkipReceiver();
			// initView must run before setSelect, which needs fragmentManager and the tab
			// ImageViews set here.
			initView();
			setSelect(TabIndexHome);
			//创建线程
			Thread t = new Thread(runnable);
			//开始运行线程
			t.start();
			// Returned through getUpdateUiHander to code that works with this activity as an
			// IHttpsService.
			this.uiHandler = new UpdateUiHandler(this);
			//判断当前是否是首次打开应用
			if(Constants.isFirstOpen){
				//显示提示对话框
				showTipDialog();
			}
        }  
	}
	
	// Both the confirm and close buttons only cancel the tip dialog.
	private void showTipDialog() {
		//实例化提示警告对话框
		infoDialog = PublicTipDialog.createDialog(this , new DeleteDialog.DeleteDialogListener() {
			
			@Override
			public void onClick(View dialogView) {
				switch (dialogView.getId()) {
				case R.id.public_dialog_confirm:
					infoDialog.cancel();
					break;
				case R.id.btn_close:
					infoDialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		//展示对话框
		infoDialog.show();
						
	}

	@Override  
	protected void onResume() {  
		// This static flag is shared with BaseActivity and is cleared again in onPause.
		BaseActivity.isForeground = true;
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Other screens request a tab through the static Utils.homepage: 1→0, 2→1, 3→2, 4→3, 5→5,
		// 6→6. Only 1 and 4 are reset to -1, so, for example, homepage 2 reselects tab 1 on every
		// resume.
		switch(Utils.homepage){
		case 1:
			setSelect(0);
			Utils.homepage = -1;
			break;
		case 2:
			setSelect(1);
			break;
		case 3:
			setSelect(2);
			break;
		case 4:
			setSelect(3);
			Utils.homepage = -1;
			break;
		case 5:
			setSelect(5);
			break;
		case 6:
			setSelect(6);
			break;
		default:
				break;
		}
		
		// Constants.JPUSH_TITLE is not cleared here, so LotteryInfoActivity opens again on each
		// resume while the title still contains either keyword.
		if(!TextUtils.isEmpty(Constants.JPUSH_TITLE) && (Constants.JPUSH_TITLE.contains("双色球") || Constants.JPUSH_TITLE.contains("大乐透"))){
			startActivity(new Intent(this, LotteryInfoActivity.class));
		}
	}  
	
	@Override
	protected void onPause() {  
		BaseActivity.isForeground = false;
		super.onPause();   
		MobclickAgent.onPause(this);
	}  
	
	// Returns the package's integer versionCode, not its version name string; flag 0 asks for no
	// extra package data.
	protected int getVersionName() throws Exception {
		/* getPackageName()是你当前类的包名，0代表是获取版本信息 */
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		int versionCode = packInfo.versionCode;
		return versionCode;
	}
	
	/** 初始化View */
	@SuppressWarnings("deprecation")
	private void initView() {
	    
        fragmentManager = this.getSupportFragmentManager();
		
		View viewHome = this.findViewById(R.id.tab_home);
		View viewChip = this.findViewById(R.id.tab_chip);
		View viewScore = this.findViewById(R.id.tab_score);
		View viewExpert = this.findViewById(R.id.tab_expert);
		View viewDisc = this.findViewById(R.id.tab_discover);
		View viewMe = this.findViewById(R.id.tab_mine);
		View viewEuro = this.findViewById(R.id.tab_euro);
		this.viewMaskLayer = this.findViewById(R.id.mask_layer);
		this.ivTabHome = (ImageView)this.findViewById(R.id.iv_tab_home);
		this.ivTabChip = (ImageView)this.findViewById(R.id.iv_tab_chip);
		this.ivTabScore = (ImageView)this.findViewById(R.id.iv_tab_score);
		this.ivTabExpert = (ImageView)this.findViewById(R.id.iv_tab_expert);
		this.ivTabDisc = (ImageView)this.findViewById(R.id.iv_tab_discover);
		this.ivTabMine = (ImageView)this.findViewById(R.id.iv_tab_mine);
		viewHome.setOnClickListener(this);
		viewChip.setOnClickListener(this);
		viewScore.setOnClickListener(this);
		viewExpert.setOnClickListener(this);
		viewDisc.setOnClickListener(this);
		viewMe.setOnClickListener(this);
		viewEuro.setOnClickListener(this);
		// Saved preferences read here, in onClick and in updateAccount come from this instance.
		utils = new SharedPreferencesUtils(HomePageActivity.this);
		try {
			versionName = getVersionName();
			Log.i("当前版本号", getVersionName());
			// The update dialog is built once here; loadHandler only sets its message and shows
			// it.
			dialogs = PublicDialogBanBen.createDialog(this, new DeleteDialog.DeleteDialogListener() {
				
				@Override
				public void onClick(View dialogView) {
					switch (dialogView.getId()) {
					case R.id.public_dialog_confirm:
						// This depends on downloadService already being bound, which bindServicer
						// starts before the dialog is shown.
						downloadService.setUrl(url);
						downloadService.setTitleId(getResources().getString(R.string.download_title));
						downloadService.getMe();
						dialogs.cancel();
						// In forced mode the activity closes right after the download starts, with
						// a toast saying it continues in the background.
						if(forceUpdate){
							Toast.makeText(HomePageActivity.this, getResources().getString(R.string.download_ongoing_background), Toast.LENGTH_SHORT).show();
							finish();
						}
						break;
					case R.id.public_dialog_cancel:
						//取消对话框
						dialogs.cancel();
						break;
					default:
						break;
					}
				}
			});
			//设置按返回键不消失
			dialogs.setCancelable(false);
			//设置点击空白处不消失
			dialogs.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//获取用户登录账户密码
		if(utils.getParam("username")!=null){
			BaseApplication.baseApplication.setSendSanYuan(utils.getParam("sendSanYuan"));
			BaseApplication.baseApplication.setUsername(utils.getParam("username"));
			BaseApplication.baseApplication.setUserpassword(utils.getParam("userpassword"));
			BaseApplication.baseApplication.setBalance(utils.getParam("balance"));
			BaseApplication.baseApplication.setCaijin(utils.getParam("caijin"));
			BaseApplication.baseApplication.setName(utils.getParam("name"));
			BaseApplication.baseApplication.setPhone(utils.getParam("phone"));
			BaseApplication.baseApplication.setId(utils.getParam("id"));
			BaseApplication.baseApplication.setBank(utils.getParam("yhk"));
			BaseApplication.baseApplication.setBank_no(utils.getParam("yhkno"));
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tab_home:
			setSelect(TabIndexHome);
			break;
		case R.id.tab_chip:
			setSelect(TabIndexChip);
			break;
		case R.id.tab_score:
			setSelect(TabIndexScore);
			break;
		case R.id.tab_expert:
			setSelect(TabIndexExpert);
			break;
		case R.id.tab_discover:
			setSelect(TabIndexDisc);
			break;
		case R.id.tab_mine:
			// A missing or empty username sends the user to login, and the Mine tab stays
			// unselected; otherwise the account is refreshed before the tab is shown.
			if(TextUtils.isEmpty(utils.getParam("username"))){
				login();
			}else{
				updateAccount();
				setSelect(TabIndexMine);
			}
			
			break;
		case R.id.tab_euro:
			setSelect(TabIndexEuro);
			break;
		}
		
	}
	
	// Passes index -1 and a marker string inside the "bundle" extra, the same key openActivity
	// uses.
	private void login(){
		Bundle bundle = new Bundle();
		bundle.putInt("index", -1);
		bundle.putString("loginFromTabMine", "loginFromTabMine");
		Intent intent = new Intent(HomePageActivity.this,YTheLoginActivity.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
	}

	// The icons are reset and all existing fragments hidden before one is added or shown, and
	// everything is committed at once. An unknown index, e.g. 7, commits with every fragment
	// hidden and no icon highlighted.
	public void setSelect(int index) {
        
        clearSelect();
       FragmentTransaction transaction = fragmentManager.beginTransaction();
       hideFragments(transaction);
        switch (index) {
        case 0:
        	ivTabHome.setBackgroundResource(R.drawable.homepage_main_pressed);
        	if(homeFragment == null){
        		homeFragment = new LotteryHomeFragment();
                transaction.add(R.id.details, homeFragment);
        	}else{
        		transaction.show(homeFragment);
        	}
        	break;
        case 1:
        	//场次
        	ivTabScore.setBackgroundResource(R.drawable.homepage_sopcast_pressed);
        	if(liveFragment == null){
        		liveFragment = new LotteryLiveFragment();
        		transaction.add(R.id.details, liveFragment);
        	}else{
        		transaction.show(liveFragment);
        	}
        	break;
        case 2:
        	//发现
        	ivTabDisc.setBackgroundResource(R.drawable.homepage_info_pressed);
        	if(discoveryFragment == null){
        		discoveryFragment = new LotteryDiscoveryFragment();
        		transaction.add(R.id.details, discoveryFragment);
        	}else{
        		transaction.show(discoveryFragment);
        	}
        	break;
        case 3:
        	//我的
        	ivTabMine.setBackgroundResource(R.drawable.homepage_mine_pressed);
        	if(mineFragment == null){
        		mineFragment = new LotteryMineFragment();
        		transaction.add(R.id.details, mineFragment);
        	}else{
        		transaction.show(mineFragment);
        	}
			// Selecting Mine sends this broadcast every time, including reselection.
			Intent intent = new Intent();
			intent.setAction("com.159cai.lottery.mine.top");
			sendBroadcast(intent);
        	break;
        case 4:
        	//代购
        	ivTabChip.setBackgroundResource(R.drawable.homepage_chip_pressed);
        	if(saleFragment == null){
        		saleFragment = new LotterySalesFragment();
        		transaction.add(R.id.details, saleFragment);
        	}else{
        		transaction.show(saleFragment);
        	}
        	break;
        case 5:
        	//欧洲专题
        	if(euroFragment == null){
        		euroFragment = new LotteryEuroSpecialFragment();
        		transaction.add(R.id.details, euroFragment);
        	}else{
        		transaction.show(euroFragment);
        	}
        	break;
        case 6:
        	//专家
        	ivTabExpert.setBackgroundResource(R.drawable.homepage_sopcast_pressed);
        	if(expertFragment == null){
        		expertFragment = new LotteryExpertFragment();
        		transaction.add(R.id.details, expertFragment);
        	}else{
        		transaction.show(expertFragment);
        	}
        	break;
        default:
            break;
        }
            transaction.commit();
    }
	
	private void clearSelect() {
		//设置底部tab图标为默认状态
		ivTabHome.setBackgroundResource(R.drawable.homepage_main);
        ivTabChip.setBackgroundResource(R.drawable.homepage_chip);
        ivTabScore.setBackgroundResource(R.drawable.homepage_sopcast);
        ivTabExpert.setBackgroundResource(R.drawable.homepage_sopcast);
        ivTabDisc.setBackgroundResource(R.drawable.homepage_info);
        ivTabMine.setBackgroundResource(R.drawable.homepage_mine);
    }
    
    // Only fragments already created are hidden; null ones were never added to the manager.
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
        if (expertFragment != null) {
            transaction.hide(expertFragment);
        }
        if (discoveryFragment != null) {
            transaction.hide(discoveryFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (saleFragment != null) {
            transaction.hide(saleFragment);
        }
        if (euroFragment != null) {
            transaction.hide(euroFragment);
        }
    }
    
    // All cleanup steps share one try block, so the first step that throws skips the ones after
    // it.
    @Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(mReceiver);
			unregisterReceiver(systemReceiver);
			unbindService(conn);
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    // Back always opens an exit confirmation and consumes the key; menu is consumed too; every
    // other key goes to the superclass.
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// 退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog = PublicDialog.createDialog(this, new DeleteDialog.DeleteDialogListener() {
				
				@Override
				public void onClick(View dialogView) {
					switch (dialogView.getId()) {
					case R.id.public_dialog_confirm:
						// Confirming finishes the activity first, then dismisses the dialog.
						finish();
						dialog.cancel();
						break;
					case R.id.public_dialog_cancel:
						dialog.cancel();
						break;
					default:
						break;
					}
				}
			});
			//设置按返回键不消失
			dialog.setCancelable(false);
			//设置点击空白处不消失
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(getResources().getString(R.string.exit_enquiry));
			dialog.show();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// The bundle is stored under the "bundle" extra only when it is non-null.
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtra("bundle", pBundle);
		}
		startActivity(intent);
	}
	
	//接消息
	private void bindSkipReceiver() {
		mReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.159cai.personal.information");
		intentFilter.addAction("user_logout");
		registerReceiver(mReceiver, intentFilter);
	}
	
	// The personal-information action opens Mine without the login check that onClick does;
	// user_logout returns to Home.
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.159cai.personal.information")){
				setSelect(TabIndexMine);
			}
			if(intent.getAction().equals("user_logout")){
				setSelect(TabIndexHome);
			}
		}
	}
	
	// Runs only when online and a username is saved; the reply comes back through ParsingJson
	// because this activity is passed as the IHttpsService.
	private void updateAccount() {
		boolean netStatus = Utils.netWork(this);
		if(netStatus == true){
			if(utils.getParam("username") != null){
				BaseApplication.publicSerivce.phoneLogin(utils.getParam("username"), utils.getParam("userpassword"), this);
			}
		}
	}
	
	//解析Json
	@Override
	public void ParsingJson(Object obj, Integer what) {
		// Case 1 is the phoneLogin reply. The worker thread calls the other phoneLogin overload
		// with 20 and the reply status whatever that status is, off the main thread.
		switch (what) {
		case 1:
			final PhoneLogin phoneLogin = (PhoneLogin) obj;
			new Thread(new Runnable() {
				@Override
				public void run() {
					new PublicService().phoneLogin(utils.getParam("username"), utils.getParam("userpassword"), 20, phoneLogin.getStatus());
				}
			}).start();
			
			// A null status skips everything below; only "_0000" updates the account.
			if(phoneLogin.getStatus() != null)
				if(phoneLogin.getStatus().equals("_0000")){
					try {
						utils.save("balance", phoneLogin.getBalance());
						utils.save("caijin", phoneLogin.getCaijin());
						utils.save("sendSanYuan", phoneLogin.getFlag());
						// The application's values are read back from preferences, so they match
						// what was just saved.
						application.setBalance(utils.getParam("balance"));
						application.setCaijin(utils.getParam("caijin"));
						application.setSendSanYuan(utils.getParam("sendSanYuan"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					//发广播，通知"我的"更新数据
					Intent intent = new Intent();
					intent.setAction("com.159cai.lottery.user.login");
					sendBroadcast(intent);
					
					Intent intent2 = new Intent();
					intent2.setAction("com.159cai.lotteryitem.types.add");
					sendBroadcast(intent2);
				} 
			break;
		default:
			break;
		}
	}
	
	
	//接收到json数据以后的解析错误方法
	@Override
	public void ParsingError(String obj, Integer what) {
		
	}

	// Created with this activity on the main thread, so its dialog and toast calls run on the UI
	// thread.
	private Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				Toast.makeText(HomePageActivity.this, HomePageActivity.this.getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			case 15:
				try {
					CheckVersion cObj = (CheckVersion) msg.obj;
					// For example, a server version "13" against versionName 12 leads to the
					// update dialog, while "12" falls to the else branch.
					int current_phoneVersion = Integer.parseInt(cObj.getPhoneVersion());
					if(current_phoneVersion > versionName){
						// Binding starts before the dialog shows, giving the connection time to
						// complete before the user confirms.
						bindServicer();
						url = cObj.getApkhttp();
						forceUpdate = cObj.getForceUpdate().equals("1");
						if(forceUpdate){
							// Together with setCancelable(false) set in initView, forced mode
							// leaves confirm as the only way out.
							dialogs.deleteCancel();
						}
						dialogs.setMessage(cObj.getContent());
						dialogs.show();
					}else{
						if(checked == 1){
							PackageManager pm = application.getPackageManager();
							// Reads the installed version name string for the toast, unlike
							// versionName, which holds the code.
							Toast.makeText(getApplicationContext(), "当前已是最新版本，版本号为" + pm.getPackageInfo("com.calrito.a8", PackageManager.GET_CONFIGURATIONS) .versionName, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
    
    /** 
     * 绑定下载服务的方法 
     */  
    private void bindServicer() {  
        //创建通往服务的Intent  
        intent = new Intent(this,DownloadService.class);  
          
        //与服务取得绑定  
        try {
			// BIND_AUTO_CREATE creates the service if it is not running; the intent is kept so
			// onDestroy can stop it.
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public UpdateUiHandler getUpdateUiHander() {
		return this.uiHandler;
	}
    
    // Shows or removes the full-screen mask view looked up in initView.
    public void showMaskLayer() {
		viewMaskLayer.setVisibility(View.VISIBLE);
	}
    public void hideMaskLayer() {
		viewMaskLayer.setVisibility(View.GONE);
	}
	
	
}
