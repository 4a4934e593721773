/*
 * Shows the outcome of a shortcut top-up from the "result" extra passed by the previous screen,
 * plus a "message" extra explaining a failure. onCreate inflates the layout, findViewById binds
 * the views and then calls initView, which fills them for success or failure. On success it also
 * posts message 1 to the handler, which shows a progress dialog and starts a worker thread. That
 * thread waits two seconds, calls phoneLogin and posts the result back as message 5, whose balance
 * is saved to preferences. The next button opens the home page after a success and otherwise just
 * closes this screen.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;
import com.litesuits.android.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**快捷支付成功/失败结果页面*/
public class YShortcutPayResultActivity extends BaseActivity implements View.OnClickListener
{
	private SharedPreferencesUtils utils = null;//声明偏好设置
	private ImageView payResultFlag;//支付结果图标
	private TextView payResultDesc;//支付结果描述
	private TextView payResultDetailTitle;//支付结果明细标题
	private TextView payResultFailDetail;//支付失败描述
	private LinearLayout orderInfo;//支付成功后的订单信息
	private TextView payMoney;//支付金额
	private TextView payTime;//支付时间
	/**
	 * Set once in initView and read again in onClick, so both decide success with the same value.
	 */
	private String res = "";//上个页面传过来的标记
	private Intent intent;//声明意图对象
	private Button btnNext;//下一步按钮
	private IPublicService service = new PublicService();//公共服务接口
	private CustomProgressLoad load;//加载等待
	private TextView title;//声明头部标题

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut_payresult);
		findViewById();
	}

	@Override
	protected void findViewById()
	{
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.tv_title);
		payResultFlag = (ImageView)findViewById(R.id.shortcut_payresult_flag);
		payResultDesc = (TextView)findViewById(R.id.shortcut_payresult_desc);
		payResultDetailTitle = (TextView)findViewById(R.id.shortcut_payresult_detail_title);
		orderInfo = (LinearLayout)findViewById(R.id.layout_payresult_success_detail);
		payMoney = (TextView)findViewById(R.id.shortcut_payresult_money);
		payTime = (TextView)findViewById(R.id.shortcut_payresult_time);
		payResultFailDetail = (TextView)findViewById(R.id.shortcut_payresult_fail_detail);
		btnNext = (Button)findViewById(R.id.shortcut_payresult_next);
		btnNext.setOnClickListener(this);
		initView();
	}

	@Override
	@SuppressLint("SimpleDateFormat") 
	protected void initView()
	{
		utils = new SharedPreferencesUtils(ctxt);
		title.setText("充值结果");
		intent = this.getIntent();
		res = intent.getStringExtra("result");
		// The match is exact and case-sensitive, so any other value, for example "FAIL", takes the
		// failure branch.
		if(res.equals("SUCCESS"))//充值成功
		{
			// The handler is created on the main thread, so message 1 runs only after initView
			// returns. The progress dialog therefore appears after the success views are filled.
			handler.sendEmptyMessage(1);
			payResultFailDetail.setVisibility(View.GONE);
			orderInfo.setVisibility(View.VISIBLE);
			payResultFlag.setBackgroundResource(R.drawable.pay_success);//充值成功结果标志
			payResultDesc.setText("恭喜您！充值成功！");//充值结果信息
			payResultDesc.setTextColor(getResources().getColor(R.color.common_font_green));
			payResultDetailTitle.setText("您的订单信息");//充值明细标题
			// The amount comes from the chongzhiMoney preference, not from the intent, with the
			// yuan sign appended.
			payMoney.setText(utils.getParam("chongzhiMoney")+"元");//充值的金额
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The time shown is when this screen opens, not a time reported by the payment.
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间
			payTime.setText(formatter.format(curDate));//交易时间
			btnNext.setText("去购彩");//下一步按钮
		}
		else//充值失败
		{
			orderInfo.setVisibility(View.GONE);
			payResultFailDetail.setVisibility(View.VISIBLE);
			payResultFlag.setBackgroundResource(R.drawable.pay_fail);//充值失败结果标志
			payResultDesc.setText("对不起！充值失败！");//充值结果信息
			payResultDesc.setTextColor(getResources().getColor(R.color.common_font_red));
			payResultDetailTitle.setText("失败原因");//充值明细标题
			// The failure reason is shown exactly as passed in the "message" extra.
			payResultFailDetail.setText(intent.getStringExtra("message"));
			btnNext.setText("重新充值");//下一步按钮
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.shortcut_payresult_next :
			if(res.equals("SUCCESS"))
			{
				Log.i("充值结果页跳转测试", "取到的前个页面传过来的值"+res);
				Intent intent = new Intent(this,HomePageActivity.class);
				// This static flag is set before HomePageActivity is started.
				Utils.homepage = 1;
				startActivity(intent);
				// Finishing here removes the result page from the back stack, so Back from the
				// home page does not return to it.
				this.finish();
			}
			else
			{
				this.finish();
			}
			break;

		default:
			break;
		}
	}


	/**获取余额线程*/
	private Runnable runnableShuaXin = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				// Waits two seconds on the worker thread before checking the network and fetching
				// the balance.
				Thread.sleep(2000);
				if(!Utils.netWork(ctxt))
				{
					handler.sendEmptyMessage(21);
				}
				else
				{
					Message msg = handler.obtainMessage();
					msg.what = 5;
					// Blocking service call, which is why it runs here and not on the main thread.
					PhoneLogin result =	service.phoneLogin(u.getUsername(), u.getUserpassword(),22);
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
			catch (Exception e)
			{
				stopProgressDialog();
				e.printStackTrace();
			}
		}
	};
	/**
	 * Message 1 starts the balance refresh, 5 carries the PhoneLogin result and 21 reports that
	 * there is no network.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 1:
				startProgressDialog();
				Thread th = new Thread(runnableShuaXin);
				th.start();
				break;

			case 5://充值成功后保存用户信息
				stopProgressDialog();
				PhoneLogin loginBean = (PhoneLogin) msg.obj;
				Log.i("充值成功后保存数据测试", loginBean.getBalance());
				utils.save("balance",loginBean.getBalance() );
				// The balance is read back from preferences after saving, so u.setBalance receives
				// the stored value.
				u.setBalance(utils.getParam("balance") );
				break;

			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**启动加载等待*/
	private void startProgressDialog()
	{
		if (load == null)
		{
			// Created lazily; stopProgressDialog clears the field, so each start after a stop
			// builds a new dialog.
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}
	/**关闭加载等待*/
	private void stopProgressDialog()
	{
		if (load != null)
		{
			load.dismiss();
			load = null;
		}
	}
}
