/*
 * Presents the dialog_change_card_show layout, inflated in the constructor, with a title, a
 * ListView and a "more" row. onCreate sets that layout as content and then looks up the views
 * through the dialog's own findViewById, so the fields are valid only after the dialog is created.
 * Of these views, only the "more" row gets a click handler, and it forwards the tap to
 * ChangeCardDialogListener. getView exposes the inflated root so callers can reach its children.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrito.a8.R;

public class ChangeCardDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private View mView;
	private TextView changeCardTitle;
	private ListView listView;
	/**
	 * selectOther is public but gets no click listener here; callers set it up themselves after
	 * creation.
	 */
	public TextView selectOther;
	private ChangeCardDialogListener listener;
	private RelativeLayout moreCard;

	public ChangeCardDialog(Context context) {
		super(context);
		this.context = context;
		mView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_change_card_show, null);
	}

	public ChangeCardDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		mView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_change_card_show, null);
	}

	/**
	 * Only this constructor sets listener, and onClick depends on it.
	 */
	public ChangeCardDialog(Context context, int theme,
			ChangeCardDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		mView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_change_card_show, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// The lookups below go through the dialog's findViewById, so the content must be set first
		// or they return null.
		setContentView(mView);
		changeCardTitle = (TextView) findViewById(R.id.dialog_change_card);
		listView = (ListView) findViewById(R.id.listview);
		moreCard = (RelativeLayout) findViewById(R.id.dialog_more);
		selectOther = (TextView) findViewById(R.id.dialog_select_other);
		// The "more" row is the only view wired here, so it is the only source of clicks that
		// reach the listener.
		moreCard.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		listener.onClick(arg0);
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public interface ChangeCardDialogListener {
		public void onClick(View v);
	}

	/**
	 * Returns the root inflated at construction, which already exists before the dialog is shown.
	 */
	public View getView() {
		return mView;
	}

}
