/*
 * Loading dialog built in code: createDialog stacks a spinner above a white loading label in a
 * centered vertical layout and applies the CustomProgressLoad theme. It returns the dialog without
 * showing it, so the caller must show and dismiss it.
 */
package com.calrito.a8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrito.a8.R;

/**
 * 等待加载框：转圈的进度条加"加载中..."文字，居中显示
 */
public class CustomProgressLoad extends Dialog {

	public CustomProgressLoad(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressLoad createDialog(Context context) {
		CustomProgressLoad dialog = new CustomProgressLoad(context, R.style.CustomProgressLoad);

		// 16dp converted to pixels; e.g. at density 2.0 this gives 32 px, and the label's top gap
		// is half of that, 16 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar);

		TextView message = new TextView(context);
		message.setText("加载中...");
		message.setTextColor(Color.WHITE);
		message.setPadding(0, padding / 2, 0, 0);
		layout.addView(message);

		dialog.setContentView(layout);
		// Centers the window itself, while the layout gravity above centers the content inside it.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
