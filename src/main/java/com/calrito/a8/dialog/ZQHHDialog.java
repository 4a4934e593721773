/*
 * Shows a dialog with several groups of tappable odd text views plus confirm and cancel buttons,
 * and passes each tap to one HHDialogListener. Every constructor inflates the layout and keeps it
 * in mView, which getView returns even before the dialog is shown. onCreate, run by Dialog when it
 * is first created or shown, calls initView to set mView as content, look up the fields and
 * register this dialog as the click listener of 56 views. onClick forwards the tapped view as it
 * is, so the listener tells sources apart by id or by comparing them with the public fields, and
 * it decides when to close.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;

public class ZQHHDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private View mView;
	private HHDialogListener listener;
	private Button confirmBtn, cancelBtn;
	private TextView homeTeam, drawTeam;
	private TextView dgPrompt;
	/**
	 * Public so callers can fill or restyle them once onCreate has run; they stay null before
	 * that.
	 */
	public TextView oddHome, oddAway, oddDraw;
	public TextView oddHomeR, oddAwayR, oddDrawR;
	/**
	 * These close views and the two LinearLayouts are looked up but not registered for clicks, so
	 * taps on them reach the listener only if a caller wires the public ones itself.
	 */
	public TextView oddDataClose,oddDataCloseBqc;
	public TextView oddDataCloseR;
	private LinearLayout oddData, oddDataR;

	/**
	 * A three-by-three group; all nine are wired to onClick.
	 */
	public TextView oddss, oddsp, oddsf;
	public TextView oddps, oddpp, oddpf;
	public TextView oddfs, oddfp, oddff;

	/**
	 * Eight single-digit views with ids dialog_odd_0 to dialog_odd_7, each wired to onClick.
	 */
	public TextView oddZero, oddOne, oddTwo, oddThree, oddFour, oddFive, oddSix, oddSeven;
	/**
	 * Thirty-one two-digit views; unlike ZQBFDialog, this set has odd19 in place of odd90.
	 */
	public TextView odd00,odd11,odd22,odd33,odd99,odd01,odd02,odd12;
	public TextView odd03,odd13,odd23,odd04,odd14,odd24,odd05,odd15;
	public TextView odd25,odd09,odd10,odd20,odd21,odd30,odd31,odd32,odd40,odd41;
	public TextView odd42,odd50,odd51,odd52,odd19;

	public ZQHHDialog(Context context) {
		super(context);
		this.context = context;
		mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_zq_hh_show, null);
	}

	public ZQHHDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_zq_hh_show, null);
	}

	/**
	 * Only this constructor sets the listener. The other constructors leave it null.
	 */
	public ZQHHDialog(Context context, int theme, HHDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_zq_hh_show, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Each click-source id looked up here must exist in dialog_zq_hh_show, because the wiring
	 * below calls setOnClickListener on those views without a null check.
	 */
	private void initView() {
		setContentView(mView);
		confirmBtn = (Button) mView.findViewById(R.id.dialog_confirm);
		cancelBtn = (Button) mView.findViewById(R.id.dialog_cancel);
		homeTeam = (TextView) mView.findViewById(R.id.dialog_home_team);
		drawTeam = (TextView) mView.findViewById(R.id.dialog_draw_team);
		dgPrompt = (TextView) mView.findViewById(R.id.dialog_danguan_prompt);
		oddHome = (TextView) mView.findViewById(R.id.dialog_odd_home);
		oddAway = (TextView) mView.findViewById(R.id.dialog_odd_away);
		oddDraw = (TextView) mView.findViewById(R.id.dialog_odd_draw);
		oddHomeR = (TextView) mView.findViewById(R.id.dialog_odd_home_rang);
		oddAwayR = (TextView) mView.findViewById(R.id.dialog_odd_away_rang);
		oddDrawR = (TextView) mView.findViewById(R.id.dialog_odd_draw_rang);
		oddDataClose = (TextView) mView.findViewById(R.id.dialog_odd_data_close);
		oddDataCloseR = (TextView) mView.findViewById(R.id.dialog_odd_rang_data_close);
		// Layout containers held privately; initView only stores them.
		oddData = (LinearLayout) mView.findViewById(R.id.dialog_odd_data);
		oddDataR = (LinearLayout) mView.findViewById(R.id.dialog_odd_rang_data);

		oddss = (TextView) mView.findViewById(R.id.dialog_odd_ss);
		oddsp = (TextView) mView.findViewById(R.id.dialog_odd_sp);
		oddsf = (TextView) mView.findViewById(R.id.dialog_odd_sf);
		oddps = (TextView) mView.findViewById(R.id.dialog_odd_ps);
		oddpp = (TextView) mView.findViewById(R.id.dialog_odd_pp);
		oddpf = (TextView) mView.findViewById(R.id.dialog_odd_pf);
		oddfs = (TextView) mView.findViewById(R.id.dialog_odd_fs);
		oddfp = (TextView) mView.findViewById(R.id.dialog_odd_fp);
		oddff = (TextView) mView.findViewById(R.id.dialog_odd_ff);
		
		oddDataCloseBqc = (TextView) mView.findViewById(R.id.dialog_odd_bqc_data_close);
		
		oddZero = (TextView) mView.findViewById(R.id.dialog_odd_0);
		oddOne = (TextView) mView.findViewById(R.id.dialog_odd_1);
		oddTwo = (TextView) mView.findViewById(R.id.dialog_odd_2);
		oddThree = (TextView) mView.findViewById(R.id.dialog_odd_3);
		oddFour = (TextView) mView.findViewById(R.id.dialog_odd_4);
		oddFive =  (TextView) mView.findViewById(R.id.dialog_odd_5);
		oddSix = (TextView) mView.findViewById(R.id.dialog_odd_6);
		oddSeven = (TextView) mView.findViewById(R.id.dialog_odd_7);
		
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
		odd99 = (TextView)mView.findViewById(R.id.dialog_odd_99);
		odd00 = (TextView)mView.findViewById(R.id.dialog_odd_00);
		odd11 = (TextView)mView.findViewById(R.id.dialog_odd_11);
		odd22 = (TextView)mView.findViewById(R.id.dialog_odd_22);
		odd33 = (TextView)mView.findViewById(R.id.dialog_odd_33);
		odd19 = (TextView)mView.findViewById(R.id.dialog_odd_19);
		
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

		// Registration covers 56 views: six for the plain and R variants of home, away and draw,
		// then nine, eight and thirty-one odds, then the two buttons, and all of them share this
		// single onClick.
		oddHome.setOnClickListener(this);
		oddAway.setOnClickListener(this);
		oddDraw.setOnClickListener(this);
		oddHomeR.setOnClickListener(this);
		oddAwayR.setOnClickListener(this);
		oddDrawR.setOnClickListener(this);

		oddss.setOnClickListener(this);
		oddsp.setOnClickListener(this);
		oddsf.setOnClickListener(this);
		oddps.setOnClickListener(this);
		oddpp.setOnClickListener(this);
		oddpf.setOnClickListener(this);
		oddfs.setOnClickListener(this);
		oddfp.setOnClickListener(this);
		oddff.setOnClickListener(this);

		oddZero.setOnClickListener(this);
		oddOne.setOnClickListener(this);
		oddTwo.setOnClickListener(this);
		oddThree.setOnClickListener(this);
		oddFour.setOnClickListener(this);
		oddFive.setOnClickListener(this);
		oddSix.setOnClickListener(this);
		oddSeven.setOnClickListener(this);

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
		odd19.setOnClickListener(this);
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
		odd99.setOnClickListener(this);
		// The buttons share the odds' listener, and nothing in this class dismisses the dialog.
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	/**
	 * Delegates to Dialog.findViewById, which searches the window content and so reaches views in
	 * mView only once onCreate has set it as content.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * Works before the dialog is shown because mView is inflated in the constructor; only the
	 * fields wait for onCreate.
	 */
	public View getView() {
		return mView;
	}

	/**
	 * One callback for every wired view; it receives the view itself, not an id or a value.
	 */
	public interface HHDialogListener {
		public void onClick(View v);

	}

}
