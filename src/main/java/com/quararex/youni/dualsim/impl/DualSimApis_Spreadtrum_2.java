/*
 * Reads per-SIM telephony values and sends SMS on a chosen SIM through hidden platform methods
 * reached by reflection. The getters call the static TelephonyManager.getDefault(int) with the
 * simId, read one value from the returned manager and turn any failure into null or -1. Sending
 * obtains a per-SIM SmsManager from the static SmsManager.getDefault(int) and then uses its public
 * five-argument sendTextMessage. testDualSimApis confirms that both hidden getDefault methods are
 * present before the class is used.
 */
package com.quararex.youni.dualsim.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.youni.dualsim.DualSimApis;

import java.lang.reflect.Method;

public class DualSimApis_Spreadtrum_2 implements DualSimApis {
	private Context context;

	public DualSimApis_Spreadtrum_2(Context context) {
		this.context = context;
	}

	/**
	 * Each getter repeats the full lookup of getDefault(int) on every call, and no Method or
	 * manager is cached between calls.
	 */
	public String getSubscriberId(int simId) {
		TelephonyManager tm = null;
		String result = null;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			// If the build lacks getDefault(int), the NoSuchMethodException is caught below and
			// result stays null.
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			// invoke ignores its first argument for a static method; simId goes straight through
			// as 0 or 1, per getFirstSlotSimId and getSecondSlotSimId.
			tm = (TelephonyManager) get.invoke(cls, simId);
			// A null manager from getDefault makes this line throw NullPointerException, which the
			// empty catch absorbs, so a null result can mean either no value or a failed lookup.
			result = tm.getSubscriberId();
		} catch (Exception e) {
		}
		return result;
	}

	public int getSimState(int simId) {
		TelephonyManager tm = null;
		// -1 is returned when the lookup or the call throws.
		int result = -1;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getSimState();
		} catch (Exception e) {
		}
		return result;
	}

	public String getSimSerialNumber(int simId) {
		TelephonyManager tm = null;
		String result = null;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getSimSerialNumber();
		} catch (Exception e) {
		}
		return result;
	}

	public String getNetworkOperator(int simId) {
		TelephonyManager tm = null;
		String result = null;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getNetworkOperator();
		} catch (Exception e) {
		}
		return result;
	}

	public String getNetworkOperatorName(int simId) {
		TelephonyManager tm = null;
		String result = null;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getNetworkOperatorName();
		} catch (Exception e) {
		}
		return result;
	}

	public int getNetworkType(int simId) {
		TelephonyManager tm = null;
		// Like getSimState, -1 marks a failure.
		int result = -1;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getNetworkType();
		} catch (Exception e) {
		}
		return result;
	}

	public String getDeviceId(int simId) {
		TelephonyManager tm = null;
		String result = null;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getDeviceId();
		} catch (Exception e) {
		}
		return result;
	}

	public String getLine1Number(int simId) {
		TelephonyManager tm = null;
		String result = null;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getLine1Number();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Picks a per-SIM SmsManager through the hidden static SmsManager.getDefault(int), then calls
	 * the public five-argument sendTextMessage on it. A null manager, a missing method or a send
	 * error all end in a generic failure reported through sentIntent.
	 */
	public void sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent,
			int simId) {
		try {
			Class<?> cls = Class.forName("android.telephony.SmsManager");
			Method get = cls.getDeclaredMethod("getDefault", new Class[] {int.class});
			// setAccessible lets invoke reach getDefault(int) even if that method is not public; a
			// SecurityException thrown here is also caught below.
			get.setAccessible(true); 
			SmsManager smsm = (SmsManager)get.invoke(cls, simId);
			// Exceptions from this direct call reach the catch unwrapped, and both paths end in
			// the same failure report through sentIntent.
			smsm.sendTextMessage(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent);
		} catch (Exception e) {
			// With a null sentIntent a failure is silent, and a cancelled PendingIntent is ignored
			// as well.
			if (sentIntent != null) {
				try {
					sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
				} catch (PendingIntent.CanceledException ce) {
				}
			}
		}
	}

	/**
	 * Passes when getDefault(int) is declared and can be made accessible; it is never invoked
	 * here, so a call that fails at runtime is not detected.
	 */
	public boolean testPrerequist() {
		// REFLECTED MANIPULATION:
		// <android.telephony.TelephonyManager: static
		// android.telephony.TelephonyManager getDefault(int)>()
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			// the sim_id argument tells which sim to access
			Method get = cls.getDeclaredMethod("getDefault", new Class[]{int.class});
			get.setAccessible(true);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * This check and the others through testLine1Number always pass, because the getters rely only
	 * on the method that testPrerequist checks.
	 */
	public boolean testSubscriberId() {
		return true;
	}

	public boolean testSimState() {
		return true;
	}

	public boolean testSimSerialNumber() {
		return true;
	}

	public boolean testNetworkOperator() {
		return true;
	}

	public boolean tstNetworkOperatorName() {
		return true;
	}

	public boolean testNetworkType() {
		return true;
	}

	public boolean testDeviceId() {
		return true;
	}

	public boolean testLine1Number() {
		return true;
	}

	/**
	 * Checks the hidden SmsManager.getDefault(int) that sendTextMessage needs rather than
	 * sendTextMessage itself, because the five-argument send it calls afterwards is the public
	 * one.
	 */
	public boolean testSendTextMessage() {
        //REFLECTED MANIPULATION: 
        //<android.telephony.SmsManager: static android.telephony.SmsManager getDefault(int)>()
        try {
            Class<?> cls = Class.forName("android.telephony.SmsManager");
            Method get = cls.getDeclaredMethod("getDefault",new Class[]{int.class});
            get.setAccessible(true);
        } catch (Exception e){
            return false;
        }

        return true;
	}

	/**
	 * Runs ten checks in order and returns false at the first failure; only testPrerequist and
	 * testSendTextMessage can fail.
	 */
	public boolean testDualSimApis() {
		int test = 0;
		if (testPrerequist()) {
			test++;
		} else {
			return false;
		}
		if(testSendTextMessage()){
			test++;
		}else{
			return false;
		}
		if (testSubscriberId()) {
			test++;
		} else {
			return false;
		}
		if (testSimState()) {
			test++;
		} else {
			return false;
		}
		if (testSimSerialNumber()) {
			test++;
		} else {
			return false;
		}
		if (testNetworkOperator()) {
			test++;
		} else {
			return false;
		}
		if (tstNetworkOperatorName()) {
			test++;
		} else {
			return false;
		}
		if (testNetworkType()) {
			test++;
		} else {
			return false;
		}
		if(testDeviceId()){
			test++;
		}else{
			return false;
		}
		if(testLine1Number()){
			test++;
		}else{
			return false;
		}
		// Any failure has already returned, so test is 10 here and always clears 9;
		// prepareDualSimApis, an empty method, then runs.
		if (test >= 9) {
			prepareDualSimApis();
			return true;
		} else {
			return false;
		}
	}

	public void prepareDualSimApis() {
		// Genernal Reflected APIs needn't be prepared
	}

	/**
	 * Reports "phone_id", where the variant that uses the six-argument send reports "sub_id".
	 */
	public String getSimFieldName() {
		return "phone_id";
	}

	/**
	 * These slot ids are passed as simId to both getDefault(int) methods.
	 */
	public int getFirstSlotSimId() {
		return 0;
	}

	public int getSecondSlotSimId() {
		return 1;
	}

	public boolean needQuerySimIdSperately() {
		return false;
	}

	/**
	 * Same reflective path and null-on-failure rule as getSubscriberId.
	 */
	public String getSimOperator(int simId) {
		TelephonyManager tm = null;
		String result = null;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getSimOperator();
		} catch (Exception e) {
		}
		return result;
	}

	public String getSimOperatorName(int simId) {
		TelephonyManager tm = null;
		String result = null;
		try {
			Class<?> cls = Class.forName("android.telephony.TelephonyManager");
			Method get = cls.getDeclaredMethod("getDefault",
					new Class[] { int.class });
			get.setAccessible(true);
			tm = (TelephonyManager) get.invoke(cls, simId);
			result = tm.getSimOperatorName();
		} catch (Exception e) {
		}
		return result;
	}
}
