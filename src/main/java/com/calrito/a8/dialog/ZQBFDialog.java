/*
 * Shows a dialog of 31 tappable odd text views plus confirm and cancel buttons, and passes every
 * tap on them to one BFDialogListener. The layout is inflated in the constructor, so getCustomView
 * returns it at once. The views are looked up and wired only in onCreate, which Dialog runs when
 * the dialog is first created or shown, and the public odd fields are null until then. onClick
 * forwards the tapped view unchanged, so the listener has to tell the source apart, for example by
 * its id or by comparing it with the public fields.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrito.a8.R;

public class ZQBFDialog extends Dialog implements View.OnClickListener {
	private Context context;
	/**
	 * Root of dialog_zq_bf, inflated with no parent; initView makes it the content view and runs
	 * every lookup through it.
	 */
	private View mView;
	private BFDialogListener listener;
	private Button confirmBtn, cancelBtn;
	private TextView homeTeam, drawTeam;

	/**
	 * Public so callers can set their text or state after onCreate has filled them; initView
	 * registers each one as a click source.
	 */
	public TextView odd00,odd11,odd22,odd33,odd99,odd01,odd02,odd12;
	public TextView odd03,odd13,odd23,odd04,odd14,odd24,odd05,odd15;
	public TextView odd25,odd09,odd10,odd20,odd21,odd30,odd31,odd32,odd40,odd41;
	public TextView odd42,odd50,odd51,odd52,odd90;

	public ZQBFDialog(Context context) {
		super(context);
		this.context = context;
		mView=LayoutInflater.from(context).inflate(R.layout.dialog_zq_bf, null);
	}

	public ZQBFDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		mView=LayoutInflater.from(context).inflate(R.layout.dialog_zq_bf, null);
	}
	
	/**
	 * Only this constructor sets the listener. The other constructors leave it null.
	 */
	public ZQBFDialog(Context context, int theme, BFDialogListener listener){
		super(context, theme);
		this.context=context;
		this.listener=listener;
        mView=LayoutInflater.from(context).inflate(R.layout.dialog_zq_bf, null);
        
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	
	/**
	 * Every odd id and both button ids must exist in dialog_zq_bf, because each view found here is
	 * used without a null check.
	 */
	private void initView() {
		setContentView(mView);
		confirmBtn = (Button)mView.findViewById(R.id.dialog_confirm);
		cancelBtn = (Button)mView.findViewById(R.id.dialog_cancel);
		
		homeTeam = (TextView)mView.findViewById(R.id.dialog_home_team);
		drawTeam = (TextView)mView.findViewById(R.id.dialog_draw_team);
		
		odd10 = (TextView)mView.findViewById(R.id.dialog_odd_10);
		odd20 = (TextView)mView.findViewById(R.id.dialog_odd_20);
		odd21 = (TextView)mView.findViewById(R.id.dialog_odd_21);
		odd30 = (TextView)mView.findViewById(R.id.dialog_odd_30);
		odd31 = (TextView)mView.findViewById(R.id.dialog_odd_31);
		odd32 = (TextView)mView.findViewById(R.id.dialog_odd_32);
		odd40 = (TextView)mView.findViewById(R.id.dialog_odd_40);
		odd41 = (TextView)mView.findViewById(R.id.dialog_odd_41);
		odd42 = (TextView)mView.findViewById(R.id.dialog_odd_42);
		odd50 = (TextView)mView.findViewById(R.id.dialog_odd_50);
		odd51 = (TextView)mView.findViewById(R.id.dialog_odd_51);
		odd52 = (TextView)mView.findViewById(R.id.dialog_odd_52);
		odd90 = (TextView)mView.findViewById(R.id.dialog_odd_90);
		odd00 = (TextView)mView.findViewById(R.id.dialog_odd_00);
		odd11 = (TextView)mView.findViewById(R.id.dialog_odd_11);
		odd22 = (TextView)mView.findViewById(R.id.dialog_odd_22);
		odd33 = (TextView)mView.findViewById(R.id.dialog_odd_33);
		odd99 = (TextView)mView.findViewById(R.id.dialog_odd_99);
		odd01 = (TextView)mView.findViewById(R.id.dialog_odd_01);
		odd02 = (TextView)mView.findViewById(R.id.dialog_odd_02);
		odd12 = (TextView)mView.findViewById(R.id.dialog_odd_12);
		odd03 = (TextView)mView.findViewById(R.id.dialog_odd_03);
		odd13 = (TextView)mView.findViewById(R.id.dialog_odd_13);
		odd23 = (TextView)mView.findViewById(R.id.dialog_odd_23);
		odd04 = (TextView)mView.findViewById(R.id.dialog_odd_04);
		odd14 = (TextView)mView.findViewById(R.id.dialog_odd_14);
		odd24 = (TextView)mView.findViewById(R.id.dialog_odd_24);
		odd05 = (TextView)mView.findViewById(R.id.dialog_odd_05);
		odd15 = (TextView)mView.findViewById(R.id.dialog_odd_15);
		odd25 = (TextView)mView.findViewById(R.id.dialog_odd_25);
		odd09 = (TextView)mView.findViewById(R.id.dialog_odd_09);
		
		odd01.setOnClickListener(this);
		odd02.setOnClickListener(this);
		odd03.setOnClickListener(this);
		odd04.setOnClickListener(this);
		odd05.setOnClickListener(this);
		odd09.setOnClickListener(this);
		odd10.setOnClickListener(this);
		odd00.setOnClickListener(this);
		odd11.setOnClickListener(this);
		odd12.setOnClickListener(this);
		odd13.setOnClickListener(this);
		odd14.setOnClickListener(this);
		odd15.setOnClickListener(this);
		odd99.setOnClickListener(this);
		odd20.setOnClickListener(this);
		odd21.setOnClickListener(this);
		odd22.setOnClickListener(this);
		odd23.setOnClickListener(this);
		odd24.setOnClickListener(this);
		odd25.setOnClickListener(this);
		odd30.setOnClickListener(this);
		odd31.setOnClickListener(this);
		odd32.setOnClickListener(this);
		odd33.setOnClickListener(this);
		odd40.setOnClickListener(this);
		odd41.setOnClickListener(this);
		odd42.setOnClickListener(this);
		odd50.setOnClickListener(this);
		odd51.setOnClickListener(this);
		odd52.setOnClickListener(this);
		odd90.setOnClickListener(this);

		

		// Confirm and cancel go to the same listener as the odds, and onClick does nothing but
		// forward, so closing the dialog is left to the listener.
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
	
	/**
	 * Plain delegation to Dialog.findViewById, which searches the window content and so finds
	 * views in mView only after onCreate has set it.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}


	/**
	 * Usable before the dialog is shown, unlike the fields, because the view is inflated in the
	 * constructor.
	 */
	public View getCustomView() {
		return mView;
	}

	/**
	 * Single callback for all 33 wired views; it receives the tapped view itself, not an id or a
	 * value.
	 */
	public interface BFDialogListener {
		public void onClick(View v);

	}
}
