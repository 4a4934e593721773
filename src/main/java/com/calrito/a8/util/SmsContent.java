/*
 * A ContentObserver that, on each change notification, queries the SMS inbox newest first and
 * copies the first code-like number in the latest message's body into the given EditText.
 */
package com.calrito.a8.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱，把最新一条短信中的验证码填入输入框
 */
public class SmsContent extends ContentObserver {
	/** 验证码：4到8位连续数字 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");
	private Activity activity;
	private EditText verifyText;

	public SmsContent(Activity activity, Handler handler, EditText verifyText) {
		super(handler);
		this.activity = activity;
		this.verifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// 取收件箱里最新的一条短信
		Cursor cursor = activity.getContentResolver().query(
				Uri.parse("content://sms/inbox"), new String[] { "body" }, null,
				null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				// A null body becomes an empty string; the lookarounds reject digit runs longer
				// than 8, so an 11-digit number gives no match.
				Matcher matcher = CODE.matcher(body == null ? "" : body);
				if (matcher.find()) {
					verifyText.setText(matcher.group());
					verifyText.setSelection(verifyText.getText().length());
				}
			}
		} finally {
			// The cursor is closed in finally so it is released even if reading it or setText
			// throws.
			cursor.close();
		}
	}
}
