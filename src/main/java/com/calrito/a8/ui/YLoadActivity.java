/*
 * Startup screen. It stores screen metrics in Utils statics, then chains two service fetches
 * through loadHandler before opening HomePageActivity. Message 1 fetches the activity data on a
 * thread (message 3), stores it in Utils.list, and then asks for the game info with 50. Message 2
 * fills Utils.infomap and then sends 6. Being offline (4), any exception, or a null activity
 * result jumps straight to 6, which opens the home screen and closes this one.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.entity.GameInfoIndex;
import com.calrito.a8.entity.GameInfoIndexRecords;
import com.calrito.a8.entity.HdIndex;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 程序进入界面
 */
public class YLoadActivity extends BaseActivity{
    private SharedPreferencesUtils utils;

    private IPublicService service = new PublicService();

    private Runnable runnableImg = new Runnable() {
        @Override
        public void run() {
            try {
                // Each background fetch checks connectivity first and sends 4 instead of calling
                // the service.
                if (!Utils.netWork(ctxt)) {
                    loadHandler.sendEmptyMessage(4);
                    return ;
                }
                HdIndex obj = service.hdIndex();
                Message msg = loadHandler.obtainMessage();
                msg.obj = obj;
                msg.what = 3;
                loadHandler.sendMessage(msg);
            } catch (Exception e) {
                // Any failure skips the remaining steps and goes straight to the home screen.
                loadHandler.sendEmptyMessage(6);
                e.printStackTrace();
            }
        }
    };
    private Runnable runnableGameInfo = new Runnable() {
        @Override
        public void run() {
            try {
                if (!Utils.netWork(ctxt)) {
                    loadHandler.sendEmptyMessage(4);
                    return ;
                }
                GameInfoIndex infoIndex = service.gameInfoIndex();
                Message msg = loadHandler.obtainMessage();
                msg.obj = infoIndex;
                msg.what = 2;
                loadHandler.sendMessage(msg);
            } catch (Exception e) {
                loadHandler.sendEmptyMessage(6);
                e.printStackTrace();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    new Thread(runnableImg).start();
                    break;
                case 2:
                    GameInfoIndex gInfoIndex = (GameInfoIndex) msg.obj;
                    // Only a non-empty record list clears and refills infomap; otherwise the
                    // earlier contents stay. Records are keyed by name, so a later duplicate name
                    // replaces an earlier one.
                    if (gInfoIndex.getRecords() != null) {
                        if (gInfoIndex.getRecords().size() > 0) {
                            Utils.infomap.clear();
                            for (int i = 0; i < gInfoIndex.getRecords().size(); i++) {
                                GameInfoIndexRecords gRecords = gInfoIndex.getRecords().get(i);
                                Utils.infomap.put(gRecords.getName(), gRecords);
                            }
                        }
                    }
                    // The game-info step always ends by moving on to the home screen.
                    loadHandler.sendEmptyMessage(6);
                    break;
                case 3://获取首页快捷的活动数据
                    HdIndex hdIndex = (HdIndex) msg.obj;
                    // A null result skips the game-info fetch and goes straight to 6.
                    if (hdIndex != null) {
                        // After this, Utils.list holds exactly this one HdIndex.
                        Utils.list.clear();
                        Utils.list.add(hdIndex);
                        //请求配置文件URL
                        loadHandler.sendEmptyMessage(50);
                    } else {
                        loadHandler.sendEmptyMessage(6);
                    }
                    break;
                case 50:
                    //请求配置文件URL
                    new Thread(runnableGameInfo).start();
                    break;
                case 4:
                    // Message 6 is queued before the toast is shown, so the toast appears and the
                    // home screen opens on the next handler turn.
                    loadHandler.sendEmptyMessage(6);
                    Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    openActivity(HomePageActivity.class);
                    // Finishing removes this screen, so back from the home screen does not return
                    // to it.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng analytics calls are made here and in onResume and onPause.
        MobclickAgent.updateOnlineConfig(this);
        setContentView(R.layout.load_activity);
        findViewById();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void findViewById() {
        utils = new SharedPreferencesUtils(ctxt);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density and pixel size are stored as globals before the first fetch is queued.
        Utils.SCREEN_DENSITY = dm.density;
        Utils.SCREEN_HEIGHT = dm.heightPixels;
        Utils.SCREEN_WIDTH = dm.widthPixels;
        initView();
    }

    @Override
    protected void initView() {
        // Starts the message chain; nothing else runs until message 1 is handled.
        loadHandler.sendEmptyMessage(1);
    }
}
