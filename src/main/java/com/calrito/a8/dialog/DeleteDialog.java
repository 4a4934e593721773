/*
 * A dialog with confirm and cancel buttons, user-name and password fields and a free-registration
 * row, whose clicks all go to DeleteDialogListener. initView looks the views up with the dialog's
 * findViewById, so a content view containing those ids must already be set when onCreate runs.
 * getName and getPassword return the fields' current text and work only after creation.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrito.a8.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Button confirmBtn, cancleBtn;
	private EditText userName, userPassword;
	private DeleteDialogListener listener;
	private LinearLayout registTxt;
	
	
	public DeleteDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DeleteDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * Only this constructor sets listener, and onClick needs it for every click.
	 */
	public DeleteDialog(Context context, int theme, DeleteDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener  = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		confirmBtn = (Button) findViewById(R.id.dialog_confirm);
		cancleBtn = (Button) findViewById(R.id.dialog_cancel);
		userName = (EditText) findViewById(R.id.edit_user);
		userPassword = (EditText) findViewById(R.id.edit_password);
		registTxt = (LinearLayout) findViewById(R.id.layout_free_regist);
		
		// The registration row shares the same handler as the two buttons, so the listener has to
		// tell the three apart.
		registTxt.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
	}

	/**
	 * Returns the text as typed, without trimming, so an empty field yields an empty string.
	 */
	public String getName() {
		return userName.getText().toString();
	}

	public String getPassword() {
		return userPassword.getText().toString();
	}

	@Override
	public void onClick(View arg0) {
		listener.onClick(arg0);
	}

	public interface DeleteDialogListener {
		public void onClick(View v);
	}
}
