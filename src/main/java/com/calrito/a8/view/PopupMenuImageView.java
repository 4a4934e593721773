/*
 * Title-bar menu button that opens a drop-down popup with two entries: the betting record and the
 * game rules. The host must call setParams with a mask layer view and a rules code first, since
 * that builds the popup and attaches the button listener. The mask is shown while the popup is
 * open and hidden again by the dismiss listener. One click handler serves the button and both
 * entries, switching on the view id.
 */
package com.calrito.a8.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.LotteryGuiZe;
import com.calrito.a8.ui.LotteryRecordActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.util.SharedPreferencesUtils;

public class PopupMenuImageView extends LinearLayout implements View.OnClickListener {
	private ImageView btnMenu;
	private PopupWindow popupWindow;
	private View popupView;
	private TextView textHistory;
	private TextView textPlay;
	private String code;
	private View viewMaskLayer;
	private Context ctxt;
	private SharedPreferencesUtils utils;
	public PopupMenuImageView(Context context) {
		this(context, null);
	}
	public PopupMenuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView = LayoutInflater.from(context).inflate(R.layout.popup_menu_image_view, this);
		ctxt = context;
		utils = new SharedPreferencesUtils(context);
		btnMenu = (ImageView) rootView.findViewById(R.id.popup_menu);
	}
	@Override
	public void onClick(View v) {
		// Any open popup is closed first, so picking an entry dismisses the menu before
		// navigating.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		switch (v.getId()) {
		case R.id.lottery_history_id:
			// A non-empty stored username counts as logged in; otherwise the login screen opens
			// with index -1 in a bundle and the host is finished, which requires the context to be
			// an Activity.
			if(!TextUtils.isEmpty(utils.getParam("username"))){
				ctxt.startActivity(new Intent(ctxt, LotteryRecordActivity.class));
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("index", -1);
				Intent intent = new Intent(ctxt, YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				ctxt.startActivity(intent);
				((Activity)ctxt).overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
				((Activity)ctxt).finish();
			}
			break;
		case R.id.lottery_game_id:
			Intent intent = new Intent(ctxt, LotteryGuiZe.class);
			// The rules screen gets whatever code was last passed to setParams or setCode; setCode
			// after setup changes it without rebuilding the popup.
			intent.putExtra("code",code);
			ctxt.startActivity(intent);
			break;
		case R.id.popup_menu:
			viewMaskLayer.setVisibility(View.VISIBLE);
			// The anchor is looked up inside this view's own inflated layout.
			popupWindow.showAsDropDown(findViewById(R.id.include_title_help), 0, popupWindow.getHeight());
			break;
		}
	}

	private void initPopupView() {
		// 利用layoutInflater获得View
		popupView = View.inflate(ctxt, R.layout.lottery_help_popupview, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textHistory = (TextView) popupView.findViewById(R.id.lottery_history_id);
		textHistory.setText(ctxt.getString(R.string.lottery_betting_record));
		textPlay = (TextView) popupView.findViewById(R.id.lottery_game_id);
		textHistory.setOnClickListener(this);
		textPlay.setOnClickListener(this);
		// The background drawable together with focusable and outside-touchable lets a touch
		// outside the popup dismiss it, which then runs the mask-hiding listener.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tk));
		popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				viewMaskLayer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Must run before the button responds at all; calling it again builds a new popup and replaces
	 * the previous one.
	 */
	public void setParams(View layer, String code) {
		this.viewMaskLayer = layer;
		this.code =code;
		bindEvents();
	}

	private void bindEvents() {
		initPopupView();
		btnMenu.setOnClickListener(this);

	}
	public void setCode(String code) {
		this.code = code;
	}
}
