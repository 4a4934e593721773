/*
 * Shows the recharge options screen and sends each tap to the matching payment screen. After the
 * layout is inflated, findViewById attaches this activity as the click handler for every option
 * row and the back image, then initView sets the title and colors part of two info strings.
 * onClick tells the rows apart by view id. Most card-based routes first require that u reports a
 * non-empty name, and open YRealNameBindingActivity otherwise; the phone pay and zhifubao rows
 * skip that check. Leaving by the back image or the system back key both go through onBackPressed,
 * which sends a broadcast before finishing.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.base.BaseActivity;

/**
 * 充值选择界面
 * 
 */
public class YTopUpOptionActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Option rows; onClick tells them apart by view id, not by these references.
	 */
	private LinearLayout layout_yinlian, layout_zhifubao, layout_xinyongka,
			layout_chuxuka, layout_chuxuka_shortcut,
			layout_xinyongka_shortcut, layout_phonepay, layout_lianlian;
	private TextView txt_title, txt_lianlian, txt_yinlian;
	private ImageView img_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_select);
		// findViewById must run after setContentView, because the lookups return null before the
		// layout exists. It also calls initView, so that happens here too.
		findViewById();
	}

	@Override
	protected void findViewById() {

		layout_yinlian = (LinearLayout) findViewById(R.id.layout_yinlian);
		layout_zhifubao = (LinearLayout) findViewById(R.id.layout_zhifubao);
		layout_xinyongka = (LinearLayout) findViewById(R.id.layout_xinyongka);
		layout_chuxuka = (LinearLayout) findViewById(R.id.layout_chuxuka);
		layout_chuxuka_shortcut = (LinearLayout) findViewById(R.id.layout_chuxuka_shortcut);
		layout_xinyongka_shortcut = (LinearLayout) findViewById(R.id.layout_xinyongka_shortcut);
		layout_phonepay = (LinearLayout) findViewById(R.id.layout_phonepay);
		layout_lianlian = (LinearLayout) findViewById(R.id.layout_lianlian);
		img_return = (ImageView) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.tv_title);
		txt_yinlian = (TextView) findViewById(R.id.tv_yinlian_info);
		txt_lianlian = (TextView) findViewById(R.id.tv_lianlian_info);
		layout_yinlian.setOnClickListener(this);
		layout_zhifubao.setOnClickListener(this);
		layout_xinyongka.setOnClickListener(this);
		layout_chuxuka.setOnClickListener(this);
		layout_chuxuka_shortcut.setOnClickListener(this);
		layout_xinyongka_shortcut.setOnClickListener(this);
		layout_phonepay.setOnClickListener(this);
		layout_lianlian.setOnClickListener(this);
		img_return.setOnClickListener(this);

		// initView runs last because it writes into txt_title, txt_yinlian and txt_lianlian, which
		// are only assigned above.
		initView();
	}

	@Override
	protected void initView() {
		txt_title.setText("充值");

		StringBuffer sb = new StringBuffer(getResources().getString(
				R.string.recharge_yinlian_info));
		SpannableStringBuilder style = new SpannableStringBuilder(sb);
		// Colors the characters at indices 2 through 8 of the resource string, since end index 9
		// is exclusive. The resource text must be at least 9 characters long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
				R.color.hongse)), 2, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		txt_yinlian.setText(style);

		StringBuffer lianlianSB = new StringBuffer(getResources().getString(
				R.string.recharge_lianlian_info));
		SpannableStringBuilder lianlianStyle = new SpannableStringBuilder(
				lianlianSB);
		// Same treatment for the second info text, covering indices 7 through 13; this string
		// needs at least 14 characters.
		lianlianStyle.setSpan(new ForegroundColorSpan(ctxt.getResources()
				.getColor(R.color.hongse)), 7, 14,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		txt_lianlian.setText(lianlianStyle);
	}

	@Override
	public void onClick(View v) {
		Intent targetIntent;
		switch (v.getId()) {
		// 手机快捷充值
		case R.id.layout_phonepay:
			targetIntent = new Intent(this, YMobilePaymentActivity.class);
			startActivity(targetIntent);
			break;
		// 银联充值
		case R.id.layout_yinlian:
			// A null or empty name sends the user to real-name binding instead of the payment
			// screen. The same check guards every route below except phone pay and the zhifubao
			// row.
			if (u.getName() != null && !u.getName().equals("")) {
				targetIntent = new Intent(this, YTopupUnionpayActivity.class);
				startActivity(targetIntent);
			} else {
				targetIntent = new Intent(this, YRealNameBindingActivity.class);
				startActivity(targetIntent);
			}
			break;
		case R.id.layout_xinyongka:
			if (u.getName() != null && !u.getName().equals("")) {
				targetIntent = new Intent(this, YPrepaidPhoneCardActivity.class);
				startActivity(targetIntent);
			} else {
				targetIntent = new Intent(this, YRealNameBindingActivity.class);
				startActivity(targetIntent);
			}
			break;
		case R.id.layout_chuxuka:
			if (u.getName() != null && !u.getName().equals("")) {
				targetIntent = new Intent(this,
						YPrepaidPhoneDebitCardActivity.class);
				startActivity(targetIntent);
			} else {
				targetIntent = new Intent(this, YRealNameBindingActivity.class);
				startActivity(targetIntent);
			}
			break;
		case R.id.layout_chuxuka_shortcut:
			if (u.getName() != null && !u.getName().equals("")) {
				targetIntent = new Intent(this, YTopupShortcutActivity.class);
				// Both shortcut rows open the same activity and differ only in the topupWay extra:
				// DEBIT_SHORTCUT here and CREDIT_SHORTCUT below.
				targetIntent.putExtra("topupWay", "DEBIT_SHORTCUT");
				startActivity(targetIntent);
			} else {
				targetIntent = new Intent(this, YRealNameBindingActivity.class);
				startActivity(targetIntent);
			}
			break;
		case R.id.layout_xinyongka_shortcut:
			if (u.getName() != null && !u.getName().equals("")) {
				targetIntent = new Intent(this, YTopupShortcutActivity.class);
				targetIntent.putExtra("topupWay", "CREDIT_SHORTCUT");
				startActivity(targetIntent);
			} else {
				targetIntent = new Intent(this, YRealNameBindingActivity.class);
				startActivity(targetIntent);
			}
			break;
		case R.id.layout_zhifubao:
			targetIntent = new Intent(this, YTopUpAlipayActivity.class);
			startActivity(targetIntent);
			break;
		case R.id.layout_lianlian:
			if (u.getName() != null && !u.getName().equals("")) {
				targetIntent = new Intent(this,
						YTopUpRepeatedlyToPayActivity.class);
				startActivity(targetIntent);
			} else {
				targetIntent = new Intent(this, YRealNameBindingActivity.class);
				startActivity(targetIntent);
			}
			break;
		case R.id.btn_back:
			// Goes through the override below so that the back image also sends the broadcast.
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The broadcast is sent on every exit, from the back image or the system back key, and
		// then the activity finishes. The superclass back behaviour is never called.
		intent.setAction("com.159cai.lotteryitem.update");
		sendBroadcast(intent);
		finish();
	}

}
