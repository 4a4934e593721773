/*
 * Builds a dialog from the dialog_bd_bf layout, inflated in the constructor so getCustomView is
 * usable before the dialog is shown. When the dialog is first created, onCreate runs initView,
 * which sets that view as content, looks up two team labels, 25 odds text views and the confirm
 * and cancel buttons, and registers this dialog as the click handler. Every click is handed
 * unchanged to BFDialogListener, which has to tell the views apart itself. The odds fields are
 * public so callers can read or restyle them, but they hold null until onCreate has run.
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

/**
 *	投注内容界面的添加和选定取消用的对话框
 */
public class BDBFDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private View mView;
	private TextView homeTeam, drawTeam;
	/**
	 * These public odds views are assigned in initView, so any access before the dialog's onCreate
	 * finds null.
	 */
	public TextView odd01, odd02, odd12, odd03, odd13;
	public TextView odd23, odd04, odd14, odd24, odd09, odd10;  
	public TextView odd00, odd11, odd22, odd33, odd99;
	public TextView odd20, odd21, odd30, odd31, odd32, odd40, odd41, odd42, odd90;  
	private Button confirmBtn, cancelBtn;
	private BFDialogListener listener;

	public BDBFDialog(Context context) {
		super(context);
		this.context = context;
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_bd_bf,
				null);
	}

	public BDBFDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_bd_bf,
				null);
	}

	/**
	 * Only this constructor sets listener, and onClick needs it.
	 */
	public BDBFDialog(Context context, int theme, BFDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_bd_bf,
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Setting the content first makes mView the dialog's window content; the lookups below
		// search mView directly.
		setContentView(mView);
		confirmBtn = (Button) mView.findViewById(R.id.dialog_confirm);
		cancelBtn = (Button) mView.findViewById(R.id.dialog_cancel);

		// The team labels are only looked up and never get a click listener.
		homeTeam = (TextView) mView.findViewById(R.id.dialog_home_team);
		drawTeam = (TextView) mView.findViewById(R.id.dialog_draw_team);
		
		odd10  = (TextView) mView.findViewById(R.id.dialog_odd_10);
		odd20  = (TextView) mView.findViewById(R.id.dialog_odd_20);
		odd21  = (TextView) mView.findViewById(R.id.dialog_odd_21);
		odd30  = (TextView) mView.findViewById(R.id.dialog_odd_30);
		odd31  = (TextView) mView.findViewById(R.id.dialog_odd_31);
		odd32  = (TextView) mView.findViewById(R.id.dialog_odd_32);
		odd40  = (TextView) mView.findViewById(R.id.dialog_odd_40);
		odd41  = (TextView) mView.findViewById(R.id.dialog_odd_41);
		odd42  = (TextView) mView.findViewById(R.id.dialog_odd_42);
		odd90  = (TextView) mView.findViewById(R.id.dialog_odd_90);
		
		
		odd00  = (TextView) mView.findViewById(R.id.dialog_odd_00);
		odd11  = (TextView) mView.findViewById(R.id.dialog_odd_11);
		odd22  = (TextView) mView.findViewById(R.id.dialog_odd_22);
		odd33  = (TextView) mView.findViewById(R.id.dialog_odd_33);
		odd99  = (TextView) mView.findViewById(R.id.dialog_odd_99);
		
		odd01  = (TextView) mView.findViewById(R.id.dialog_odd_01);
		odd02  = (TextView) mView.findViewById(R.id.dialog_odd_02);
		odd12  = (TextView) mView.findViewById(R.id.dialog_odd_12);
		odd03  = (TextView) mView.findViewById(R.id.dialog_odd_03);
		odd13  = (TextView) mView.findViewById(R.id.dialog_odd_13);
		odd23  = (TextView) mView.findViewById(R.id.dialog_odd_23);
		odd04  = (TextView) mView.findViewById(R.id.dialog_odd_04);
		odd14  = (TextView) mView.findViewById(R.id.dialog_odd_14);
		odd24  = (TextView) mView.findViewById(R.id.dialog_odd_24);
		odd09  = (TextView) mView.findViewById(R.id.dialog_odd_09);
		
		// All 25 odds views and both buttons share this dialog as their handler, and clicks go out
		// unfiltered.
		odd01.setOnClickListener(this);
		odd02.setOnClickListener(this);
		odd03.setOnClickListener(this);
		odd04.setOnClickListener(this);
		odd09.setOnClickListener(this);
		
		odd10.setOnClickListener(this);
		odd00.setOnClickListener(this);
		odd11.setOnClickListener(this);
		odd12.setOnClickListener(this);
		odd13.setOnClickListener(this);
		odd14.setOnClickListener(this);
		odd99.setOnClickListener(this);
		
		odd20.setOnClickListener(this);
		odd21.setOnClickListener(this);
		odd22.setOnClickListener(this);
		odd23.setOnClickListener(this);
		odd24.setOnClickListener(this);
		
		odd30.setOnClickListener(this);
		odd31.setOnClickListener(this);
		odd32.setOnClickListener(this);
		odd33.setOnClickListener(this);
		
		odd40.setOnClickListener(this);
		odd41.setOnClickListener(this);
		odd42.setOnClickListener(this);
		odd90.setOnClickListener(this);
		
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// The dialog neither dismisses nor validates here; confirm, cancel and odds clicks all
		// reach the listener alike.
		listener.onClick(arg0);
	}

	@Override
	public View findViewById(int id) {
		// Delegates unchanged to Dialog.findViewById, which searches the window content set by
		// setContentView.
		return super.findViewById(id);
	}

	public View getCustomView() {
		// Returns the view inflated at construction; its child fields are only set after onCreate.
		return mView;
	}

	public interface BFDialogListener {
		public void onClick(View v);
	}
}
