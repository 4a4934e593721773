/*
 * Collects a real name and a national ID number (entered twice), validates them locally in a fixed
 * order, and asks the user to confirm before submitting. onClick sends the confirm button to
 * checkNameAndIdNumber, which posts message 1 to the handler only if every check passes. The
 * handler then shows a non-cancelable warning dialog, whose confirm button submits through
 * BaseApplication.publicSerivce. A PhonePublic reply with status "_0000" stores a masked name and
 * ID in shared preferences and on u, sets RESULT_OK and closes; any other status shows the server
 * message.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicAlertDialog;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实名绑定Activity
 *
 */
public class YRealNameBindingActivity extends BaseActivity implements View.OnClickListener{

	private EditText etName;
	private EditText etId;
	private EditText etIdRepeat;
	private IPublicService service = new PublicService();
	private SharedPreferencesUtils utils;
	/**
	 * Snapshots of the three inputs, taken in checkNameAndIdNumber; the dialog submission and the
	 * masking in ParsingJson read these rather than the live EditTexts.
	 */
	private String name, idNumber, idNumberRepeat;
	private PublicAlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_binding);
		
		// This is the class's own findViewById, which ends by calling initView, so utils exists
		// before any click can reach ParsingJson.
		findViewById();
	}
	
	@Override
	protected void findViewById() {
		TextView tl_title = (TextView) findViewById(R.id.tv_title);
		tl_title.setText(R.string.realname_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		
		etId = (EditText) findViewById(R.id.txt_id);
		etIdRepeat = (EditText) findViewById(R.id.txt_id_repeat);
		etName = (EditText) findViewById(R.id.txt_name);
		
		initView();
	}
	
	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(ctxt);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back goes through the handler as message 3, so it ends in the same onBackPressed
			// path with the slide animation.
			handler.sendEmptyMessage(3);
			break;
			
		case R.id.btn_confirm:
			checkNameAndIdNumber();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks run top to bottom and stop at the first failure with a single toast, so name problems
	 * are always reported before ID problems.
	 */
	private void checkNameAndIdNumber() {
		name = etName.getText().toString();
		idNumber = etId.getText().toString();
		idNumberRepeat = etIdRepeat.getText().toString();
		
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(ctxt, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (!name.contains("·") && (name.length() < 2 || name.length() > 6)){
			// 长度（含"·"的姓名不限长度）
			Toast.makeText(ctxt, getString(R.string.binding_name_length), Toast.LENGTH_SHORT).show();
		} else if (name.charAt(0) == '·' || name.charAt(name.length()-1) == '·'){
			// 首尾
			Toast.makeText(ctxt, getString(R.string.binding_name_format), Toast.LENGTH_SHORT).show();
		} else if (!UserNameFormat(name)){
			// Reached when the name passed the length and edge-dot checks but not the regex, for
			// example Latin letters or digits.
			Toast.makeText(ctxt, getString(R.string.binding_name), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(idNumber)) {
			Toast.makeText(ctxt, "请输入身份证号", Toast.LENGTH_SHORT).show();
		} else if (!Utils.isID(idNumber)){
			// Utils.isID rejected the number, so the length is tested to choose a more specific
			// message.
			if (idNumber.length() != 15 && idNumber.length() != 18){
				// 长度
				Toast.makeText(ctxt, getString(R.string.binding_id_length), Toast.LENGTH_SHORT).show();
			} else if (idNumber.length() != 15 && idNumber.length() != 18){
				Toast.makeText(ctxt, getString(R.string.binding_id_content), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ctxt, getString(R.string.binding_id_style), Toast.LENGTH_SHORT).show();
			}
		} else if (!Utils.isID2(idNumber)){
			// Reached only when Utils.isID accepted the number but Utils.isID2 did not.
			Toast.makeText(ctxt, getString(R.string.binding_id_style_last), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(idNumberRepeat)) {
			Toast.makeText(ctxt, "请再次输入身份证号", Toast.LENGTH_SHORT).show();
		} else if (!idNumber.equals(idNumberRepeat)) {
			// The comparison is exact and case-sensitive, so a trailing "x" against "X" counts as
			// different.
			Toast.makeText(ctxt, "两次输入的身份证号不一样", Toast.LENGTH_SHORT).show();
		} else {
			// Message 1 opens the confirmation dialog rather than submitting at once.
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public void ParsingJson(Object obj, Integer what) {
		PhonePublic phonePublic = (PhonePublic) obj;
		if (phonePublic.getStatus().equals("_0000")) {
			// Keeps only the first character, e.g. "张三丰" becomes "张**".
			String saveName = name.substring(0, 1) + "**";
			// Keeps the first five and last four characters, e.g. "123456789012345678" becomes
			// "12345****5678"; validated 15- or 18-character IDs are long enough for both
			// substrings.
			String saveIdNumber = idNumber.substring(0, 5) + "****" + idNumber.substring(idNumber.length()-4, idNumber.length());
			utils.save("name", saveName);
			utils.save("id", saveIdNumber);
			u.setName(saveName);
			u.setId(saveIdNumber);
			Toast.makeText(ctxt, "实名认证成功！", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			// RESULT_OK is set before closing so the calling screen can see that binding
			// succeeded.
			onBackPressed();
		} else {
			Toast.makeText(ctxt, phonePublic.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 姓名格式验证
	 * 
	 * @param name
	 * @return 是否符合格式
	 */
	private boolean UserNameFormat(String name) {
		Pattern pattern = Pattern
				.compile("^[\u4e00-\u9fa5]{2,6}|([\u4e00-\u9fa5]{1,}\u00b7[\u4e00-\u9fa5]{1,})*$");
		Matcher mc = pattern.matcher(name);
		return mc.matches();
	}

	@Override
	public void ParsingError(String obj, Integer what) {
		
	}
	
	/**
	 * Checks connectivity and then posts message 6, or makes a blocking phoneUserSet call and
	 * posts its PhonePublic as message 2; it reads the live EditText text, not the snapshots.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(6);
				} else {
					android.os.Message m = handler.obtainMessage();
					m.what = 2;
					// Blocking network call, so this runnable must run off the main thread.
					PhonePublic obj = service.phoneUserSet(u.getUsername(), u.getUserpassword(), 22, etName.getText().toString(), etId.getText().toString());
					m.obj = obj;
					handler.sendMessage(m);
				}
			} catch (Exception e) {
				Log.trace(e);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/** 网络错误 **/
			case 6:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
				
			case 2:
				final PhonePublic obj = (PhonePublic) msg.obj;
				// Sends a follow-up phoneUserSet carrying the received status on its own thread,
				// so the UI updates below go ahead without waiting for it.
				new Thread(new Runnable() {
					public void run() {
						service.phoneUserSet(u.getUsername(), u.getUserpassword(), 22, etName.getText()
								.toString(), etId.getText().toString(), obj.getStatus());
					};
				}).start();
				if (obj.getStatus().equals("_0000")) {
					String saveName = name.substring(0, 1) + "**";
					String saveIdNumber = idNumber.substring(0, 5) + "****" + idNumber.substring(idNumber.length()-4, idNumber.length());
					utils.save("name", saveName);
					utils.save("id", saveIdNumber);
					u.setName(saveName);
					u.setId(saveIdNumber);
					Toast.makeText(ctxt, "实名认证成功！", Toast.LENGTH_LONG).show();
					setResult(RESULT_OK);
					onBackPressed();
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
				
			case 3:
				onBackPressed();
				break;
				
			case 1:
				// The dialog field is needed because the listener cancels the same dialog on
				// either button.
				dialog = PublicAlertDialog.createDialog(YRealNameBindingActivity.this, new DeleteDialog.DeleteDialogListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.public_dialog_confirm:
								// The reply is delivered through ParsingJson, which does the
								// masking and closing.
								BaseApplication.publicSerivce.phoneUserSet(YRealNameBindingActivity.this, u.getUsername(), u.getUserpassword(), 22, name, idNumber);
								dialog.cancel();
								break;
							case R.id.public_dialog_cancel:
								dialog.cancel();
								break;
						}					
					}
				});
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setTitle("重要提示：");
				dialog.setMessage("真实姓名和身份证号码绑定后不可更改。\n虚假身份信息将无法提款。");
				dialog.show();
				break;

			default:
				break;
			}
		}
	};
}
