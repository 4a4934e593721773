/*
 * Shows a list of recommended apps fetched from a remote JSON endpoint and lets the user download
 * one by tapping its row. onCreate sets the layout and calls findViewById, which binds the views
 * and then calls initView. initView shows a progress dialog, starts the request and registers the
 * list listeners. On success the response is parsed into YingYongTuiJianInfo and posted to the
 * handler as message 15, which builds the adapter. A row tap passes the URL held in that row's
 * name tag to DownloadManager.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.TestAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.YingYongTuiJianInfo;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.volley.NoDataReQuest;

public class YApplicationToRecommendActivity extends BaseActivity implements OnClickListener {
    private TextView tTitle;
    private ImageView iReturn;
    private ListView listView;
    private TestAdapter adapter;
    private CustomProgressLoad load;

    /**
     * Receives the parsed result and installs the adapter. Only message code 15 is handled; any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 15:
                    YingYongTuiJianInfo inf = (YingYongTuiJianInfo) msg.obj;
                    // The adapter gets the application context, the parsed app list and
                    // imageLoader, which this class inherits from its base class.
                    adapter = new TestAdapter(BaseApplication.baseApplication, inf.getApps(),imageLoader);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yingyongtuijian);
        // The views must be bound before initView runs, so initView is called at the end of
        // findViewById rather than here.
        findViewById();
    }

    @Override
    protected void findViewById() {
        listView = (ListView) findViewById(R.id.listview);
        tTitle = (TextView) findViewById(R.id.txt_title);
        iReturn = (ImageView) findViewById(R.id.img_return);
        initView();
    }

    @Override
    protected void initView() {
        tTitle.setText("应用推荐");
        iReturn.setOnClickListener(this);
        // The dialog is shown before the request starts, and both the success and error listeners
        // dismiss it.
        showProgressDialog();
        setHttp();
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // Each row's name view is expected to carry its app's download URL as its tag.
                TextView tName = (TextView) arg1.findViewById(R.id.text_name);
                downloadFile(tName.getTag().toString());
            }
        });
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the list's own handling, so scrolling and
                // item clicks keep working.
                return false;
            }
        });
    }

    private void setHttp() {

        // A new request queue is created on every call, so each refresh gets its own queue.
        RequestQueue queue = Volley.newRequestQueue(ctxt);
        NoDataReQuest dataReQuest = new NoDataReQuest("https://mapi.example/gkQuery.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        // The dialog is dismissed before parsing, so it closes even if parsing
                        // then throws.
                        dismissstopProgressDialog();
                        Message msg = handler.obtainMessage();
                        msg.what = 15;
                         YingYongTuiJianInfo object = JSON.parseObject(arg0,
                                 YingYongTuiJianInfo.class);
                         msg.obj = object;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissstopProgressDialog();
                // A timeout shows the timeout string, an auth failure shows the error's own
                // message, and every other error shows the generic network message.
                if (arg0 instanceof TimeoutError) {
                    Toast.makeText(ctxt,
                            getString(R.string.net_work_time_out),
                            Toast.LENGTH_SHORT).show();
                } else if (arg0 instanceof AuthFailureError) {
                    Toast.makeText(ctxt, arg0.getMessage(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ctxt, getString(R.string.net_work_no_cool),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        queue.add(dataReQuest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:

                // Closing the activity is the only action, because the back image is the only view
                // given this listener.
                finish();

                break;

            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void downloadFile(String urls) {
        String fileName = urls.substring(urls.lastIndexOf("/") + 1);
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(urls);
        Request request = new Request(uri);
        // The download may run over either mobile data or Wi-Fi.
        request.setAllowedNetworkTypes(Request.NETWORK_MOBILE| Request.NETWORK_WIFI);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // enqueue hands the request to the system download service and returns at once. This
        // activity does not track the download's progress.
        dm.enqueue(request);
    }
}
