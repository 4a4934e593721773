/*
 * Holds references to one row's child views in public fields; the caller assigns them, and nothing
 * here inflates or finds views.
 */
package com.calrito.a8.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public TextView txt_title;
	public TextView txt_term;
	public TextView txt_date;
	/**
	 * Numbered 1 to 14, matching the numbering of the img_qiu and txt fields below.
	 */
	public FrameLayout layout_kaijinginfo1;
	public FrameLayout layout_kaijinginfo2;
	public FrameLayout layout_kaijinginfo3;
	public FrameLayout layout_kaijinginfo4;
	public FrameLayout layout_kaijinginfo5;
	public FrameLayout layout_kaijinginfo6;
	public FrameLayout layout_kaijinginfo7;
	public FrameLayout layout_kaijinginfo8;
	public FrameLayout layout_kaijinginfo9;
	public FrameLayout layout_kaijinginfo10;
	public FrameLayout layout_kaijinginfo11;
	public FrameLayout layout_kaijinginfo12;
	public FrameLayout layout_kaijinginfo13;
	public FrameLayout layout_kaijinginfo14;

	/**
	 * A single icon field, separate from the fourteen numbered images.
	 */
	public ImageView img_kaijinginfo_tubiao;
	public ImageView img_qiu1;
	public ImageView img_qiu2;
	public ImageView img_qiu3;
	public ImageView img_qiu4;
	public ImageView img_qiu5;
	public ImageView img_qiu6;
	public ImageView img_qiu7;
	public ImageView img_qiu8;
	public ImageView img_qiu9;
	public ImageView img_qiu10;
	public ImageView img_qiu11;
	public ImageView img_qiu12;
	public ImageView img_qiu13;
	public ImageView img_qiu14;
	/**
	 * Typed as plain View, so any layout type can be stored here.
	 */
	public View layout_first;
	
	/**
	 * Fourteen text fields numbered like the frames and images; any slot the caller never assigns
	 * stays null.
	 */
	public TextView txt1;
	public TextView txt2;
	public TextView txt3;
	public TextView txt4;
	public TextView txt5;
	public TextView txt6;
	public TextView txt7;
	public TextView txt8;
	public TextView txt9;
	public TextView txt10;
	public TextView txt11;
	public TextView txt12;
	public TextView txt13;
	public TextView txt14;
}
