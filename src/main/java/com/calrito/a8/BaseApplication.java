/*
 * Application subclass that, when the process starts, publishes itself and shared network objects
 * through static fields, and keeps the signed-in user's details as plain instance fields. The
 * static fields stay null until onCreate has run, so nothing may read them earlier. A single
 * Handler turns network status codes posted to it into short toasts for any screen. LitePal and
 * the image loader are set up last, after the statics are assigned.
 */
package com.calrito.a8;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrito.a8.interfaces.impl.PublicHttpData;
import com.litesuits.http.LiteHttpClient;

/**
 * 应用入口：保存全局的用户信息、网络请求对象和提示用的Handler
 */
public class BaseApplication extends Application {
	/**
	 * Assigned in onCreate so code without a Context can reach this instance and the user fields
	 * below.
	 */
	public static BaseApplication baseApplication;
	public static PublicHttpData publicSerivce;
	public static LiteHttpClient client;
	public static Handler handler;

	/**
	 * Balance and caijin are stored as the strings given and never parsed here; they can be set
	 * through the public fields or the setters.
	 */
	public String username;
	public String balance;
	public String caijin;
	private String userpassword;
	private String name;
	private String phone;
	private String id;
	private String bank;
	private String bank_no;
	private String bankcode;
	private String sendSanYuan;
	private String pwdWithNoEncryption;

	@Override
	public void onCreate() {
		super.onCreate();
		baseApplication = this;
		publicSerivce = PublicHttpData.getInstance();
		client = LiteHttpClient.newApacheHttpClient(this);
		// Built in onCreate on the main thread, so the no-argument Handler binds to the main
		// looper, and messages posted from background threads still toast on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 0 shows the no-network text, codes 8 and 10 share the connection-failure
				// text, and any other code is ignored with no toast.
				switch (msg.what) {
				case 0:// 无网络
					Toast.makeText(baseApplication, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
					break;
				case 8:// 连接异常
				case 10:// 连接超时
					Toast.makeText(baseApplication, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		org.litepal.LitePalApplication.initialize(this);
		com.calrito.a8.image.ImageLoaderConfig.initImageLoader(this);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpassword() {
		return userpassword;
	}

	public void setUserpassword(String userpassword) {
		this.userpassword = userpassword;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCaijin() {
		return caijin;
	}

	public void setCaijin(String caijin) {
		this.caijin = caijin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getSendSanYuan() {
		return sendSanYuan;
	}

	public void setSendSanYuan(String sendSanYuan) {
		this.sendSanYuan = sendSanYuan;
	}

	public void setPwdWithNoEncryption(String pwdWithNoEncryption) {
		this.pwdWithNoEncryption = pwdWithNoEncryption;
	}
}
