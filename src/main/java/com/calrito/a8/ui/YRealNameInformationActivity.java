/*
 * Shows the signed-in user's real name, ID and username. findViewById shows either the content
 * layout or the no-network view, based on Utils.netWork, and only with a connection does initView
 * fill the fields from u's cached values. The handler routes messages: 3 closes with a slide
 * animation, 21 shows a network toast, 2 fills the fields from a PhoneUserInfo fetched by the
 * runnable, and 1 starts that fetch and then falls through to closing.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneUserInfo;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;

/**
 * 实名信息Activity
 *
 */
public class YRealNameInformationActivity extends BaseActivity implements View.OnClickListener{

	private TextView txt_name;
	private TextView txt_user_name;
	private TextView txt_id;
	private TextView txt_title;
	private ImageView img_return;
	private LinearLayout layout_network;
	private View includeNoNetwork,includeNoData;
	private IPublicService service = new PublicService();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiming);
		
		findViewById();
	}
	
	@Override
	protected void findViewById() {
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_id = (TextView) findViewById(R.id.txt_id);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_return = (ImageView) findViewById(R.id.img_return);
		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		
		txt_title.setText("实名信息");
		img_return.setOnClickListener(this);	
		
		// Without a connection initView is skipped, so the text views keep their layout defaults.
		if(!Utils.netWork(ctxt)){
			layout_network.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		}else{
			layout_network.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}
	
	@Override
	protected void initView() {
		// These cached values are whatever the binding screen stored on u, e.g. a masked name such
		// as "张**".
		txt_name.setText(u.getName());
		txt_id.setText(u.getId());
		txt_user_name.setText(u.getUsername());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			// Back goes through the handler as message 3 so it shares the animated close path.
			handler.sendEmptyMessage(3);
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/** 网络错误 **/
			case 21:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
				
			case 2:
				// Server values replace the cached ones, while the username still comes from u.
				PhoneUserInfo obj = (PhoneUserInfo) msg.obj;
				txt_name.setText(obj.getName());
				txt_id.setText(obj.getIdno());
				txt_user_name.setText(u.getUsername());
				break;
				
			case 1:
				// With no break, the activity also closes right after starting the fetch.
				Thread t = new Thread(runnable);
				t.start();
				// falls through
			case 3:
				onBackPressed();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Checks connectivity, then either posts message 21 or makes a blocking phoneUserInfo call and
	 * posts the result as message 2.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					android.os.Message m = handler.obtainMessage();
					m.what = 2;
					PhoneUserInfo obj = service.phoneUserInfo(u.getUsername(), u.getUserpassword(), 22);
					m.obj = obj;
					handler.sendMessage(m);
				}
			} catch (Exception e) {
				Log.trace(e);
			}
		}
	};
}
