/*
 * Reads per-SIM telephony values and sends SMS on a chosen SIM by reaching hidden platform methods
 * through reflection. Every getter looks up the static TelephonyManager.getDefault(int), calls it
 * with the simId and reads one value from the returned manager, turning any failure into null or
 * -1. sendTextMessage instead calls a six-argument SmsManager.sendTextMessage overload on the
 * default manager. testDualSimApis checks that these hidden methods exist before the class is
 * used, then calls prepareDualSimApis, which does nothing here. No method reads the stored
 * context.
 */
package com.quararex.youni.dualsim.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.youni.dualsim.DualSimApis;

import java.lang.reflect.Method;

public class DualSimApis_Spreadtrum_1 implements DualSimApis{
	private Context context;
	public DualSimApis_Spreadtrum_1(Context context){
		this.context = context;
	}

	/**
	 * Each call looks up the hidden getDefault(int) again and caches no Method, so every getter
	 * below repeats the same reflective steps on its own.
	 */
	public String getSubscriberId(int simId) {
        TelephonyManager tm = null;
        String result = null;
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            // getDeclaredMethod finds only methods declared on TelephonyManager itself, so a build
            // without getDefault(int) throws NoSuchMethodException here; the empty catch swallows
            // it and null is returned.
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            // invoke ignores its first argument for a static method, and simId goes through
            // unchanged, so getFirstSlotSimId and getSecondSlotSimId supply 0 and 1.
            tm = (TelephonyManager)get.invoke(cls, simId);
            // If getDefault returns null, this line throws NullPointerException, which the empty
            // catch absorbs and result stays null; a SecurityException from a missing permission
            // ends the same way.
            result = tm.getSubscriberId();
        } catch (Exception e) {
        }
        return result;
	}

	public int getSimState(int simId) {
        TelephonyManager tm = null;
        // -1 is returned when the lookup or the call fails, for example when getDefault(int) is
        // absent.
        int result = -1;
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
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
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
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
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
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
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
            result = tm.getNetworkOperatorName();
        } catch (Exception e) {
        }
        return result;
	}

	/**
	 * Like getSimState, -1 marks a failed lookup or call.
	 */
	public int getNetworkType(int simId) {
        TelephonyManager tm = null;
        int result = -1;
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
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
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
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
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
            result = tm.getLine1Number();
        } catch (Exception e) {
        }
        return result;
	}

	/**
	 * Uses the default SmsManager and a six-argument sendTextMessage overload whose trailing int
	 * picks the SIM. If the overload is missing or the call throws, sentIntent reports a generic
	 * failure.
	 */
	public void sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent, int simId) {
		try {
			SmsManager smsm = SmsManager.getDefault();
			// The lookup names the exact parameter list, so a device whose SmsManager has only the
			// public five-argument form throws NoSuchMethodException here and goes to the catch.
			Method get = SmsManager.class.getDeclaredMethod(
					"sendTextMessage", String.class, String.class,
					String.class, PendingIntent.class,
					PendingIntent.class, int.class);
			get.setAccessible(true);
			// Errors thrown inside the hidden method come wrapped in InvocationTargetException and
			// reach the same catch, so the caller learns of them only through sentIntent.
			get.invoke(smsm, destinationAddress, scAddress, text, sentIntent,
					deliveryIntent, simId);
		} catch (Exception e) {
			// With a null sentIntent a failed send is silent, and a cancelled PendingIntent is
			// ignored as well.
			if (sentIntent != null) {
				try {
					sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
				} catch (PendingIntent.CanceledException ce) {
				}
			}
		}
	}

    /**
     * Only checks that getDefault(int) exists and can be made accessible, without calling it, so a
     * device where the call itself fails still passes.
     */
    public boolean testPrerequist() {
        //REFLECTED MANIPULATION: 
        //<android.telephony.TelephonyManager: static android.telephony.TelephonyManager getDefault(int)>()
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            // the sim_id argument tells which sim to access
            Method get = cls.getDeclaredMethod("getDefault", new Class[]{int.class});
            get.setAccessible(true);
        } catch (Exception e){
            return false;
        }
        return true;
    }

	/**
	 * This check and the others up to testLine1Number always pass, because the getters depend only
	 * on the method that testPrerequist has already checked.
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
	 * Checks only that the six-argument sendTextMessage is declared on SmsManager, without
	 * invoking it.
	 */
	public boolean testSendTextMessage() {
        //REFLECTED MANIPULATION: 
        //<android.telephony.SmsManager: void sendTextMessage(java.lang.String, java.lang.String, java.lang.String, android.app.PendingIntent, android.app.PendingIntent, int)>()
        try {
            Class<?> cls = SmsManager.class;
            Method get = cls.getDeclaredMethod("sendTextMessage",new Class[]{String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class});
        } catch (Exception e){
            return false;
        }

        return true;
	}

	/**
	 * Runs the ten checks in order and returns false at the first that fails; testPrerequist and
	 * testSendTextMessage are the only ones that can fail.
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
		// Every failure has already returned, so test is 10 here and clears the threshold of 9.
		if (test >= 9) {
			prepareDualSimApis();
			return true;
		} else {
			return false;
		}
	}

	public void prepareDualSimApis() {
		//Genernal Reflected APIs needn't be prepared
	}

	/**
	 * This variant reports "sub_id", while the variant that sends through a per-SIM SmsManager
	 * reports "phone_id".
	 */
	public String getSimFieldName() {
		return "sub_id";
	}

	/**
	 * Slot ids are passed on as simId: 0 for the first slot and 1 for the second.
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
	 * Takes the same reflective path as getSubscriberId and returns null on any failure.
	 */
	public String getSimOperator(int simId) {
        TelephonyManager tm = null;
        String result = null;
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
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
            Method get = cls.getDeclaredMethod("getDefault", new Class[] { int.class });
            get.setAccessible(true);
            tm = (TelephonyManager)get.invoke(cls, simId);
            result = tm.getSimOperatorName();
        } catch (Exception e) {
        }
        return result;
	}
}
