/*
 * Hosts four tab fragments under a RadioGroup inside a DragLayout, switching tabs by hiding every
 * existing fragment and then showing or lazily adding the chosen one. Fragments are first looked
 * up by tag, so instances the FragmentManager restores are reused instead of added again. The drag
 * menu starts disabled when no username is stored, and a login broadcast receiver re-enables it
 * along with the record tab. That receiver is registered in onCreate and unregistered in
 * onDestroy. The back key opens a confirmation dialog instead of closing the activity directly.
 */
package com.calrito.a8.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrito.a8.R;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialog;
import com.calrito.a8.fragment.LotteryInfoFragment;
import com.calrito.a8.fragment.LotteryMainFragment;
import com.calrito.a8.fragment.LotteryRecordFragment;
import com.calrito.a8.fragment.LotterySalesFragment;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.view.DragLayout;
import com.litesuits.common.assist.Check;

public class LotteryMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,DragLayout.ViewDragListener{
	
	private RadioGroup options;
	private RadioButton optionMain;
	private RadioButton optionSales;
	private RadioButton optionInfo;
	private RadioButton optionRecord;
	/**
	 * Each fragment stays null until its tab is first shown or a tagged instance is found, and
	 * hideFragments skips the null ones.
	 */
	private Fragment mainFragment, salesFragment, infoFragment,recordFragment;
	private FragmentManager mManager;
	private DragLayout mainView;
	private SharedPreferencesUtils utils;
	private PublicDialog dialog;
	private BroadcastReceiver loginReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_lottery_main);
    	// initMenu must run before initView, because initView reads mainView to disable the menu.
    	initMenu();
        initView();
        LoginReceive();
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in LoginReceive so the receiver does not outlive the
		// activity.
		unregisterReceiver(loginReceiver);
	}

	private void initView(){
    	options = (RadioGroup) findViewById(R.id.table_options);
    	optionMain = (RadioButton) findViewById(R.id.table_option_main);
    	optionSales = (RadioButton) findViewById(R.id.table_option_sales);
    	optionInfo = (RadioButton) findViewById(R.id.table_option_info);
    	optionRecord = (RadioButton) findViewById(R.id.table_option_record);
    	mManager = this.getSupportFragmentManager();
    	// These tags match the ones used in changeFragment, so fragments the FragmentManager
    	// restored after recreation are found here and shown rather than added a second time.
    	mainFragment = mManager.findFragmentByTag("main");
    	salesFragment = mManager.findFragmentByTag("sales");
    	infoFragment = mManager.findFragmentByTag("info");
    	recordFragment = mManager.findFragmentByTag("record");
    	options.setOnCheckedChangeListener(this);
    	// Shows the first tab at startup, before any radio check event has fired.
    	changeFragment(1);
    	utils = new SharedPreferencesUtils(this);
    	
    	
    	// With no stored username the drag menu is disabled, and only the login broadcast turns it
    	// back on.
    	if(Check.isNull(utils.getParam("username"))){
    		mainView.setMenuOpenDisable(false);
    	}
	}
    
    private void initMenu(){
    	mainView = (DragLayout) findViewById(R.id.main);
    	mainView.setDragListener(this);
    }
    
	/**
	 * num 1 to 4 selects main, sales, info or record; each is created and added under its tag on
	 * first use and only shown after that. Any other value, e.g. 0, commits a transaction that
	 * only hides.
	 */
	private void changeFragment(int num){
  		FragmentTransaction transaction = mManager.beginTransaction();
  		// Hiding every existing fragment first leaves only the selected one visible in the shared
  		// content container.
  		hideFragments(transaction);

  		if(num == 1){
  			if(Check.isNull(mainFragment)){
  				mainFragment = new LotteryMainFragment();
  				transaction.add(R.id.content, mainFragment, "main");
  			}else{
  				transaction.show(mainFragment);
  			}
  		}else if(num == 2){
  			if(Check.isNull(salesFragment)){
	  			salesFragment = new LotterySalesFragment();
	  			transaction.add(R.id.content, salesFragment, "sales");
  			}else{
  				transaction.show(salesFragment);
  			}
  		}else if(num == 3){
  			if(Check.isNull(infoFragment)){
	  			infoFragment = new LotteryInfoFragment();
	  			transaction.add(R.id.content, infoFragment, "info");
  			}else{
  				transaction.show(infoFragment);
  			}
  		}else if(num == 4){
  			if(Check.isNull(recordFragment)){
  				recordFragment = new LotteryRecordFragment();
  				transaction.add(R.id.content, recordFragment, "record");
  			}else{
  				transaction.show(recordFragment);
  			}
		}
  		transaction.commit();
  	}
  	
  	private void hideFragments(FragmentTransaction transaction){
  		if(mainFragment != null){
  			transaction.hide(mainFragment);
  		}
  		if(salesFragment != null){
  			transaction.hide(salesFragment);
  		}
  		if(infoFragment != null){
  			transaction.hide(infoFragment);
  		}
  		if(recordFragment != null){
  			transaction.hide(recordFragment);
  		}
  	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Maps the checked button id to a tab number; the four ids are distinct, so at most one
		// branch runs.
		if(checkedId == optionMain.getId()){
			changeFragment(1);
		}
		if(checkedId == optionSales.getId()){
			changeFragment(2);
		}
		if(checkedId == optionInfo.getId()){
			changeFragment(3);
		}
		if(checkedId == optionRecord.getId()){
			changeFragment(4);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onOpen() {

	}

	@Override
	public void onClose() {
		
	}

	@Override
	public void onDrag(float percent) {
		
	}
	
	private void LoginReceive(){
		IntentFilter filter = new IntentFilter("com.159cai.lottery.user.login");
		loginReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// The action is checked again even though the filter admits only this action.
				if(intent.getAction().equals("com.159cai.lottery.user.login")){
					mainView.setMenuOpenDisable(true);
					optionRecord.setEnabled(true);
				}
			}
		};
		registerReceiver(loginReceiver, filter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back is consumed because b stays true; the activity finishes only if the user
			// presses confirm in the dialog.
			dialog = PublicDialog.createDialog(this, new DeleteDialog.DeleteDialogListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.public_dialog_confirm:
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
			// Blocking cancel by the back key and by outside touches forces a choice between the
			// two dialog buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage("您确定要退出示例应用吗?");
			dialog.show();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is consumed and does nothing.
			return b;
		} else {
			// Every other key gets the default handling.
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
