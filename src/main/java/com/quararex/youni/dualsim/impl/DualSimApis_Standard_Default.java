/*
 * Acts as the default implementation, which needs no probing: every getter ignores simId and reads
 * from the single TelephonyManager obtained from the context, and testDualSimApis always reports
 * success. Only sendTextMessage picks a SIM. It fetches an SMS binder from ServiceManager under a
 * name chosen from simId, then calls ISms.sendText on it by reflection and reports failures
 * through sentIntent.
 */
package com.quararex.youni.dualsim.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.quararex.youni.dualsim.DualSimApis;

import java.lang.reflect.Method;

public class DualSimApis_Standard_Default implements DualSimApis{
	private Context context;
	public DualSimApis_Standard_Default(Context context){
		this.context = context;
	}

	public String getSubscriberId(int simId) {
    	// A fresh TelephonyManager is fetched on each call and simId is not used, so slot 0 and
    	// slot 1 give the same answer; exceptions from the platform call, such as a missing
    	// permission, reach the caller.
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public int getSimState(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState();
	}

	public String getSimSerialNumber(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	public String getNetworkOperator(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperator();
	}

	public String getNetworkOperatorName(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	public int getNetworkType(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkType();
	}

	public String getDeviceId(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public String getLine1Number(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	public void sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent, int simId) {
		String iservice = "isms";
		// Only simId 1 selects "isms2"; 0 and any other value, such as 2 or -1, fall back to
		// "isms".
		if(simId == 1){
			iservice = "isms2";
		}
		try {
			// REFLECTED MANIPULATION:
			// <android.os.ServiceManager: android.os.IBinder
			// getService(java.lang.String)>(simId==1?"isms2":"isms")
			Class<?> cls = Class.forName("android.os.ServiceManager");
			Method get = cls.getDeclaredMethod("getService",
					new Class[] { String.class });
			// If no binder comes back for the name, a later call fails and the caller is
			// told through sentIntent as a generic failure.
			Object obj = get.invoke(cls, iservice);
			// The application package name is passed as the first String argument of sendText.
			String packageName = context.getApplicationContext()
					.getPackageName();
			ISms iSms = ISms.Stub.asInterface((IBinder) obj);
			Class<?> cls1 = Class.forName("com.android.internal.telephony.ISms");
			// The signature must match exactly, four Strings and then two PendingIntents; a build
			// whose ISms.sendText differs throws NoSuchMethodException, which ends as a generic
			// failure.
			Method get1 = cls1.getDeclaredMethod("sendText", new Class[] {
					String.class, String.class, String.class, String.class,
					PendingIntent.class, PendingIntent.class });
			get1.invoke(iSms, packageName, destinationAddress,
					scAddress, text, sentIntent, deliveryIntent);
		} catch (Exception e) {
			// A null sentIntent makes any failure silent, and a cancelled intent is ignored.
			if (sentIntent != null) {
				try {
					sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
				} catch (PendingIntent.CanceledException ce) {
				}
			}
		}
	}

	/**
	 * Every test method here returns false, but testDualSimApis does not consult them.
	 */
	public boolean testPrerequist() {
		return false;
	}

	public boolean testSubscriberId() {
		return false;
	}

	public boolean testSimState() {
		return false;
	}

	public boolean testSimSerialNumber() {
		return false;
	}

	public boolean testNetworkOperator() {
		return false;
	}

	public boolean tstNetworkOperatorName() {
		return false;
	}

	public boolean testNetworkType() {
		return false;
	}

	public boolean testDeviceId() {
		return false;
	}

	public boolean testLine1Number() {
		return false;
	}

	public boolean testSendTextMessage() {
		return false;
	}

	public boolean testDualSimApis() {
		//No test, always usable as the default
		prepareDualSimApis();
		return true;
	}

	public void prepareDualSimApis() {
		//Nothing to prepare
	}

	public String getSimFieldName() {
		return "sim_id";
	}

	public int getFirstSlotSimId() {
		return 0;
	}

	/**
	 * Both slot ids are 0, so with this class sendTextMessage uses "isms" for either slot.
	 */
	public int getSecondSlotSimId() {
		return 0;
	}

	public boolean needQuerySimIdSperately() {
		return false;
	}

	/**
	 * Like the other getters, this reads the context's TelephonyManager and ignores simId.
	 */
	public String getSimOperator(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}

	public String getSimOperatorName(int simId) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperatorName();
	}

}
