/*
 * Footer view that inflates the betting agreement layout into itself, opens the agreement page
 * when its text is tapped, and lets the host show or hide the divider above it.
 */
package com.calrito.a8.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.ui.LotteryGuiZe;

/**自定义view
 * 购彩协议view
 * */
public class BettingProtocolView extends LinearLayout implements View.OnClickListener{
	private Context ctxt;
	private View mDividerView;
	/**
	 * Only a Context constructor exists, so this view is built in code, not from XML; the context
	 * is kept because onClick starts an activity with it.
	 */
	public BettingProtocolView(Context context) {
		super(context);
		ctxt = context;
		View rootView = LayoutInflater.from(ctxt).inflate(R.layout.betting_agreement_footer, this);
		TextView textView = (TextView) rootView.findViewById(R.id.text_agreement);
		textView.setOnClickListener(this);
		mDividerView = rootView.findViewById(R.id.divider);
	}

	@Override
	public void onClick(View v) {
		// The agreement screen gets the page address under "code" and its heading under "title".
		Intent intentAgreement = new Intent(ctxt, LotteryGuiZe.class);
		
		intentAgreement.putExtra("code", "http://mapi.lottery-app.example/help/fwxy.html");
		intentAgreement.putExtra("title", "用户购彩服务协议");
		ctxt.startActivity(intentAgreement);
	}
	
	/**
	 * GONE also frees the divider's space, so hiding it closes the gap instead of leaving a blank
	 * band.
	 */
	public void setShowDividerUpProtocol(boolean isShow){
		mDividerView.setVisibility(isShow ? View.VISIBLE:View.GONE);
	}

}
