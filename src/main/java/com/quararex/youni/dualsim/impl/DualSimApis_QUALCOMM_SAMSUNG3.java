/*
 * Reads per-slot telephony values and sends SMS by reflection. Each reader resolves getFirst or
 * getSecondary on TelephonyManager, invokes it to get a per-slot TelephonyManager, and forwards to
 * the matching standard getter. Slot 0 maps to getFirst and any other id maps to getSecondary.
 * Sending looks up an SMS binder by name through ServiceManager and calls its sendText with the
 * app's package name. testDualSimApis runs the capability checks and calls the empty
 * prepareDualSimApis only when every one passes; the stored Context is the only state.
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

/**
 * Dual-SIM access that reads through TelephonyManager's getFirst and getSecondary lookups and
 * sends through the "isms" or "isms2" SMS binder service. Every call swallows its exceptions, so
 * callers see only null, -1 or an unsent message that sentIntent reports as failed, never a thrown
 * error.
 */
public class DualSimApis_QUALCOMM_SAMSUNG3 implements DualSimApis {
	/**
	 * Read only in sendTextMessage, which takes the application package name from it and passes
	 * that as the first sendText argument.
	 */
	private Context context;
	
	public DualSimApis_QUALCOMM_SAMSUNG3(Context context) {
		this.context = context;
	}
	
	/**
	 * Any simId other than 0 selects getSecondary, so both 1 and 2 read the second slot. A failed
	 * class, method or invocation step leaves the null default.
	 */
	@Override
	public String getSubscriberId(int simId) {
		String retVal = null;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			// The Class object is passed as receiver, which invoke ignores for a static method; if
			// the lookup is an instance method the call throws and the catch keeps the default.
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			// Lets the lookup be invoked even when it is not public.
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			// A null manager from the lookup throws NullPointerException here, which the catch
			// turns into a null result.
			retVal = telephonyManager.getSubscriberId();
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Returns -1 on failure, a value distinct from the non-negative SIM state constants that
	 * TelephonyManager defines.
	 */
	@Override
	public int getSimState(int simId) {
		int retVal = -1;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getSimState();
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Same slot mapping as getSubscriberId: 0 reads the first manager, any other id reads the
	 * second, and failure gives null.
	 */
	@Override
	public String getSimSerialNumber(int simId) {
		String retVal = null;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
		}
		return retVal;
	}

	@Override
	public String getNetworkOperator(int simId) {
		String retVal = null;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getNetworkOperator();
		} catch (Exception e) {
		}
		return retVal;
	}

	@Override
	public String getNetworkOperatorName(int simId) {
		String retVal = null;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getNetworkOperatorName();
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Same slot mapping; -1 signals failure rather than a network type constant.
	 */
	@Override
	public int getNetworkType(int simId) {
		int retVal = -1;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getNetworkType();
		} catch (Exception e) {
		}
		return retVal;
	}

	@Override
	public String getDeviceId(int simId) {
		String retVal = null;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Unlike the readers, only simId 1 selects the second service; 0, 2 or any other id sends
	 * through "isms".
	 */
	@Override
	public void sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent,
			int simId) {
		String interfaceName = simId == 1 ? "isms2" : "isms";

		try {
			Class<?> classServiceManager = Class.forName("android.os.ServiceManager");
			Method method_getService = classServiceManager.getDeclaredMethod("getService", String.class);
			// ServiceManager.getService is static, so the Class receiver is ignored; the result is
			// the registered IBinder or null.
			Object oRemote = method_getService.invoke(classServiceManager, interfaceName);
			String appName = context.getApplicationContext().getPackageName();
			
			// When no service is registered under that name, the send below fails inside the try
			// block and sentIntent reports a generic failure.
			ISms sms = ISms.Stub.asInterface((IBinder) oRemote);
			// sendText is found by reflection with six parameters, a leading calling-package
			// string followed by the five SmsManager-style arguments.
			Class<?> classISms = Class.forName("com.android.internal.telephony.ISms");
			Method method_sendTextMessage = classISms.getDeclaredMethod("sendText", 
					String.class, String.class, String.class, String.class, PendingIntent.class, PendingIntent.class);
			// Argument order is package name, destination, service centre, text, then the sent and
			// delivery intents; results reach the caller only through those intents.
			method_sendTextMessage.invoke(sms, appName, destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		} catch (Exception e) {
			// With a null sentIntent a failed send produces no report at all.
			if (sentIntent != null) {
				try {
					// A cancelled intent is ignored, so the failure then goes unreported as well.
					sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
				} catch (PendingIntent.CanceledException ce) {
				}
			}
		}
	}

	/**
	 * Same slot mapping and null-on-failure rule as the other string readers.
	 */
	@Override
	public String getLine1Number(int simId) {
		String retVal = null;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getLine1Number();
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Checks only that both lookups are declared and does not invoke them, so a lookup that
	 * returns null or throws when called still passes.
	 */
	@Override
	public boolean testPrerequist() {
		boolean pass = false;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			classTelephonyManager.getDeclaredMethod("getFirst");
			classTelephonyManager.getDeclaredMethod("getSecondary");
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	/**
	 * The per-field checks return true without probing: each reader uses only the two lookups
	 * checked by testPrerequist plus standard TelephonyManager getters.
	 */
	@Override
	public boolean testSubscriberId() {
		return true;
	}

	@Override
	public boolean testSimState() {
		return true;
	}

	@Override
	public boolean testSimSerialNumber() {
		return true;
	}

	@Override
	public boolean testNetworkOperator() {
		return true;
	}

	@Override
	public boolean tstNetworkOperatorName() {
		return true;
	}

	@Override
	public boolean testNetworkType() {
		return true;
	}

	@Override
	public boolean testDeviceId() {
		return true;
	}

	@Override
	public boolean testLine1Number() {
		return true;
	}

	/**
	 * Probes only the "isms2" name, and pass1 becomes true whenever getService returns, including
	 * a null result for an unregistered name. pass2 requires the six-parameter sendText on ISms.
	 */
	@Override
	public boolean testSendTextMessage() {
		boolean pass = false;
		
		String interfaceName = "isms2";
		boolean pass1 = false;
		boolean pass2 = false;

		try {
			Class<?> classServiceManager = Class.forName("android.os.ServiceManager");
			Method method_getService = classServiceManager.getDeclaredMethod("getService", String.class);
			method_getService.invoke(classServiceManager, interfaceName);
			pass1 = true;
		} catch (Exception e) {
			pass1 = false;
		}
		try {
			Class<?> classISms = Class.forName("com.android.internal.telephony.ISms");
			classISms.getDeclaredMethod("sendText", 
					String.class, String.class, String.class, String.class, PendingIntent.class, PendingIntent.class);
			pass2 = true;
		} catch (Exception e) {
			pass2 = false;
		}
		
		pass = pass1 && pass2;
		
		return pass;
	}

	/**
	 * Only indices 0 to 9 are ever set, so pass_total is at most 10 and the threshold needs every
	 * check. The eight field checks always pass, so the outcome rests on testPrerequist and
	 * testSendTextMessage. For example, if the prerequisite passes and the SMS probe fails, the
	 * total is 9 and the method returns false.
	 */
	@Override
	public boolean testDualSimApis() {
		int[] pass_statics = new int[12];
		
		int pass_total = 0;
		// the prerequisite and all nine API tests have to pass
		int pass_threshold = 10;
		
		boolean pass = false;
		
		try {
			// Every check runs regardless of earlier results, and each catches its own exceptions.
			if(testPrerequist())
				pass_statics[0] = 1;
			
			if(testSubscriberId())
				pass_statics[1] = 1;
			if(testSimState())
				pass_statics[2] = 1;
			if(testSimSerialNumber())
				pass_statics[3] = 1;
			if(testNetworkOperator())
				pass_statics[4] = 1;
			if(tstNetworkOperatorName())
				pass_statics[5] = 1;
			if(testNetworkType())
				pass_statics[6] = 1;
			if(testDeviceId())
				pass_statics[7] = 1;
			
			if(testLine1Number())
				pass_statics[8] = 1;
			if(testSendTextMessage())
				pass_statics[9] = 1;
		} catch (Exception e) {
		}
		
		for(int i=0;i<pass_statics.length;i++) {
			if(pass_statics[i] == 1) {
				pass_total++;
			}
		}
		
		if(pass_total >= pass_threshold) {
			pass = true;
			// prepareDualSimApis is empty here, so success has no side effect.
			prepareDualSimApis();
		}
		
		return pass;
	}

	@Override
	public void prepareDualSimApis() {
	}

	@Override
	public String getSimFieldName() {
        return "phonetype";
    }

	/**
	 * 0 is the id that selects getFirst for reads and "isms" for sending.
	 */
	@Override
	public int getFirstSlotSimId() {
		return 0;
	}

	/**
	 * 1 is the only id that selects both getSecondary and "isms2", keeping reads and sends on the
	 * same slot.
	 */
	@Override
	public int getSecondSlotSimId() {
		return 1;
	}

	@Override
	public boolean needQuerySimIdSperately() {
		return false;
	}

	/**
	 * Same slot mapping and null-on-failure rule as the other string readers.
	 */
	@Override
	public String getSimOperator(int simId) {
		String retVal = null;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getSimOperator();
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Same slot mapping and null-on-failure rule as the other string readers.
	 */
	@Override
	public String getSimOperatorName(int simId) {
		String retVal = null;
		try {
			Class<?> classTelephonyManager = Class.forName("android.telephony.TelephonyManager");
			Method method_getMtk = simId == 0 ? 
					classTelephonyManager.getDeclaredMethod("getFirst") :
					classTelephonyManager.getDeclaredMethod("getSecondary");
			method_getMtk.setAccessible(true);
			TelephonyManager telephonyManager = (TelephonyManager) method_getMtk.invoke(classTelephonyManager);
			retVal = telephonyManager.getSimOperatorName();
		} catch (Exception e) {
		}
		return retVal;
	}

}
