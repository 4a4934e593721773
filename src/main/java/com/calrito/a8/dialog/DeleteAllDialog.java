/*
 * A dialog with confirm and cancel buttons and user-name and password fields, whose clicks go to
 * DeleteAllDialogListener. initView finds these views with the dialog's findViewById, so a content
 * view containing those ids must be in place when onCreate runs. getName and getPassword read the
 * fields' current text when called.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrito.a8.R;

public class DeleteAllDialog extends Dialog implements View.OnClickListener {
	
	private Context context;
	private Button confirmBtn, cancleBtn;
	private DeleteAllDialogListener listener;
	private EditText userName, userPassword;

	public DeleteAllDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DeleteAllDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Only this constructor sets listener, which onClick calls for every button press.
	 */
	public DeleteAllDialog(Context context, int theme,
			DeleteAllDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		confirmBtn = (Button) findViewById(R.id.dialog_confirm);
		cancleBtn = (Button) findViewById(R.id.dialog_cancel);
		userName = (EditText) findViewById(R.id.edit_user);
		userPassword = (EditText) findViewById(R.id.edit_password);

		confirmBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
	}
	
	/**
	 * userName is assigned in initView, so this may only be called after the dialog has been
	 * created.
	 */
	public String getName(){
		return userName.getText().toString();
	}
	
	public String getPassword(){
		return userPassword.getText().toString();
	}

	@Override
	public void onClick(View arg0) {
		// Both buttons land here unfiltered, and dismissing or checking input is left to the
		// listener.
		listener.onClick(arg0);
	}

	public interface DeleteAllDialogListener {
		public void onClick(View v);
	}
}
