/*
 * Variant of the title-bar popup menu for the expert section, offering purchase records and the
 * recommendation rules page. setParams builds the popup and wires the button. The darkening mask
 * comes either from the hosting HomePageActivity, when setFragment has supplied a fragment, or
 * from the view passed to setParams. The activity reference stored when the menu opens decides, in
 * the dismiss listener, which of the two masks is hidden.
 */
package com.calrito.a8.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calrito.a8.R;
import com.calrito.a8.fragment.LotteryExpertFragment;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.LotteryGuiZe;
import com.calrito.a8.ui.YExpertBuyRecordsActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.util.SharedPreferencesUtils;

public class PopupMenuViewExpert extends LinearLayout implements View.OnClickListener {
	private ImageView btnMenu;
	private PopupWindow popupWindow;
	private View popupView;
	private String code;
	private View viewMaskLayer;
	private Context ctxt;
	private SharedPreferencesUtils utils;
	private Fragment fragment;
	private HomePageActivity activity;
	public PopupMenuViewExpert(Context context) {
		this(context, null);
	}
	public PopupMenuViewExpert(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView = LayoutInflater.from(context).inflate(R.layout.popup_menu_image_view, this);
		ctxt = context;
		utils = new SharedPreferencesUtils(context);
		btnMenu = (ImageView) rootView.findViewById(R.id.popup_menu);
	}
	@Override
	public void onClick(View v) {
		// Dismissing first means choosing an entry closes the menu before any screen opens.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		
		switch (v.getId()) {
		case R.id.buy_records_id:
			// Without a stored username the login screen opens with index -1; unlike the lottery
			// menu the host stays open, though the context is still cast to Activity for the
			// transition.
			if(!TextUtils.isEmpty(utils.getParam("username"))){
				ctxt.startActivity(new Intent(ctxt, YExpertBuyRecordsActivity.class));
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("index", -1);
				Intent intent = new Intent(ctxt, YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
				ctxt.startActivity(intent);
				((Activity)ctxt).overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
			}
			break;
		case R.id.game_id:
			Intent intent = new Intent(ctxt, LotteryGuiZe.class);
			// This entry does not read the code field; it opens a fixed rules page with its own
			// title.
			intent.putExtra("code","http://mapi.lottery-app.example/help/introduce/tjrule.html");
			intent.putExtra("title", "推荐规则");
			ctxt.startActivity(intent);
			break;
		case R.id.popup_menu:
			if (fragment != null) {
				// The cast means setFragment only works for fragments hosted by HomePageActivity;
				// the reference is kept so the dismiss listener reaches the same activity.
				activity = (HomePageActivity) fragment.getActivity();
				activity.showMaskLayer();
			} else {
				viewMaskLayer.setVisibility(View.VISIBLE);
			}
			popupWindow.showAsDropDown(findViewById(R.id.include_title_help), 0, popupWindow.getHeight());
			break;
		}
	}

	private void initPopupView() {
			popupView = View.inflate(ctxt, R.layout.expert_help_popupview, null);
			popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupView.findViewById(R.id.game_id).setOnClickListener(this);
			popupView.findViewById(R.id.buy_records_id).setOnClickListener(this);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tk));
			popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
			popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// activity stays null until the menu is first opened through the fragment
					// path, so without a fragment the passed mask view is made INVISIBLE, which
					// keeps its layout space.
					if (null != activity) {
						activity.hideMaskLayer();
					} else {
						viewMaskLayer.setVisibility(View.INVISIBLE);
					}
				}
			});
		
	}

	/**
	 * Builds the popup and attaches the button listener; it must run before any click can reach
	 * onClick.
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
	/**
	 * Switches mask handling to the activity hosting this fragment; set it before the menu is
	 * first opened.
	 */
	public void setFragment(LotteryExpertFragment fragment) {
		this.fragment = fragment;
	}
}
