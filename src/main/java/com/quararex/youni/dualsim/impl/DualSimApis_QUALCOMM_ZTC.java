/*
 * Reads per-slot telephony values and sends SMS by reflection against MSimTelephonyManager and
 * MSimSmsManager. Each reader resolves the getDefault accessor and an int-taking getter, invokes
 * getDefault, then calls the getter on the returned instance with simId. Sending follows the same
 * steps with MSimSmsManager.sendTextMessage. The test methods only check that these classes and
 * methods are declared. testDualSimApis chains the checks and calls the empty prepareDualSimApis
 * only if every one passes. Nothing is cached, so each call repeats the full lookup.
 */
package com.quararex.youni.dualsim.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import com.quararex.youni.dualsim.DualSimApis;

import java.lang.reflect.Method;

/**
 * Dual-SIM access through MSimTelephonyManager and MSimSmsManager, passing the slot id unchanged
 * to their per-slot methods. Slot ids here are 1 and 2, not 0 and 1. All errors are swallowed,
 * leaving null, -1 or an unsent message that sentIntent reports as failed.
 */
public class DualSimApis_QUALCOMM_ZTC implements DualSimApis {
	private Context context;
	
	public DualSimApis_QUALCOMM_ZTC(Context context) {
		this.context = context;
	}
	
	/**
	 * Both methods are resolved before getDefault is invoked, so a missing getter fails without
	 * calling getDefault; any failure leaves null.
	 */
	@Override
	public String getSubscriberId(int simId) {
		String retVal = null;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			Method method_getSubscriberIdGemini = classMSimTelephonyManager.getDeclaredMethod("getSubscriberId", int.class);
			// invoke ignores the Class receiver for a static getDefault; otherwise it throws and
			// the catch keeps the default.
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			// simId goes straight to the platform getter with no mapping or range check; an id the
			// platform rejects ends in the catch.
			retVal = (String) method_getSubscriberIdGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * The (Integer) cast unboxes the result; a null return throws NullPointerException there, so
	 * the method returns -1.
	 */
	@Override
	public int getSimState(int simId) {
		int retVal = -1;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			Method method_getSimStateGemini = classMSimTelephonyManager.getDeclaredMethod("getSimState", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (Integer) method_getSimStateGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Same reflection steps as getSubscriberId; failure gives null.
	 */
	@Override
	public String getSimSerialNumber(int simId) {
		String retVal = null;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			Method method_getSimSerialNumberGemini = classMSimTelephonyManager.getDeclaredMethod("getSimSerialNumber", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (String) method_getSimSerialNumberGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Same reflection steps; failure gives null.
	 */
	@Override
	public String getNetworkOperator(int simId) {
		String retVal = null;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			Method method_getNetworkOperatorGemini = classMSimTelephonyManager.getDeclaredMethod("getNetworkOperator", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (String) method_getNetworkOperatorGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Same reflection steps; failure gives null.
	 */
	@Override
	public String getNetworkOperatorName(int simId) {
		String retVal = null;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			Method method_getNetworkOperatorNameGemini = classMSimTelephonyManager.getDeclaredMethod("getNetworkOperatorName", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (String) method_getNetworkOperatorNameGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Same unboxing path as getSimState, so a failure or a null result gives -1.
	 */
	@Override
	public int getNetworkType(int simId) {
		int retVal = -1;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			Method method_getNetworkTypeGemini = classMSimTelephonyManager.getDeclaredMethod("getNetworkType", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (Integer) method_getNetworkTypeGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Same reflection steps; failure gives null.
	 */
	@Override
	public String getDeviceId(int simId) {
		String retVal = null;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			Method method_getDeviceIdGemini = classMSimTelephonyManager.getDeclaredMethod("getDeviceId", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (String) method_getDeviceIdGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * Unlike the readers, both Method objects are made accessible, so a non-public getDefault or
	 * sendTextMessage can still be invoked.
	 */
	@Override
	public void sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent,
			int simId) {
		try {
			Class<?> classMSimSmsManager = Class.forName("android.telephony.MSimSmsManager");
			Method method_getDefault = classMSimSmsManager.getDeclaredMethod("getDefault");
			method_getDefault.setAccessible(true);
			Method method_sendTextMessageGemini = classMSimSmsManager.getDeclaredMethod("sendTextMessage", 
					String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class);
			method_sendTextMessageGemini.setAccessible(true);
			
			// getDefault is invoked only after both methods resolve, so a missing sendTextMessage
			// never reaches the manager.
			Object oMSimSmsManager = method_getDefault.invoke(classMSimSmsManager);
					
			// simId goes last, after the two PendingIntents; if this call fails, sentIntent
			// reports a generic failure.
			method_sendTextMessageGemini.invoke(oMSimSmsManager, 
					destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId);
		} catch (Exception e) {
			// With a null sentIntent a failure goes unreported; a cancelled intent is likewise
			// ignored.
			if (sentIntent != null) {
				try {
					sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
				} catch (PendingIntent.CanceledException ce) {
				}
			}
		}
	}

	/**
	 * Same reflection steps; failure gives null.
	 */
	@Override
	public String getLine1Number(int simId) {
		String retVal = null;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			Method method_getLine1NumberGemini = classMSimTelephonyManager.getDeclaredMethod("getLine1Number", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (String) method_getLine1NumberGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	
	/* TEST METHODS */
	
	@Override
	public boolean testPrerequist() {
		// Verifies only that MSimTelephonyManager and its getDefault are declared; getDefault is
		// not invoked, so a null instance at run time still passes here.
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getDefault");
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean testSubscriberId() {
		// Each per-field check looks up the int-taking getter that the matching reader uses
		// without calling it; a missing class or method gives false.
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getSubscriberId", int.class);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean testSimState() {
		// Looks up the getter used by getSimState, including its int parameter, so a no-argument
		// overload alone does not pass.
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getSimState", int.class);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean testSimSerialNumber() {
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getSimSerialNumber", int.class);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean testNetworkOperator() {
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getNetworkOperator", int.class);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean tstNetworkOperatorName() {
		// Backs getNetworkOperatorName and is the seventh check in the testDualSimApis chain.
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getNetworkOperatorName", int.class);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean testNetworkType() {
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getNetworkType", int.class);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean testDeviceId() {
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getDeviceId", int.class);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean testLine1Number() {
		boolean pass = false;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			classMSimTelephonyManager.getDeclaredMethod("getLine1Number", int.class);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	@Override
	public boolean testSendTextMessage() {
		// Resolves the same two methods and sets the same accessibility flags as sendTextMessage
		// but sends nothing; a setAccessible failure also fails the check.
		boolean pass = false;
		try {
			Class<?> classMSimSmsManager = Class.forName("android.telephony.MSimSmsManager");
			Method method_getDefault = classMSimSmsManager.getDeclaredMethod("getDefault");
			method_getDefault.setAccessible(true);
			Method method_sendTextMessageGemini = classMSimSmsManager.getDeclaredMethod("sendTextMessage", 
					String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class);
			method_sendTextMessageGemini.setAccessible(true);
			pass = true;
		} catch (Exception e) {
			pass = false;
		}
		return pass;
	}

	/**
	 * The checks are nested, so the first failure skips every later one; with ten slots and a
	 * threshold of 10, any single failure returns false. For example, if testSimState fails,
	 * indices 0 to 2 are set, pass_total is 3 and the result is false.
	 */
	@Override
	public boolean testDualSimApis() {
		int[] pass_statics = new int[10];
		
		int pass_total = 0;
		// the prerequisite and all nine API tests have to pass
		int pass_threshold = 10;
		
		boolean pass = false;
		
		if(testPrerequist()) {
			pass_statics[0] = 1;
			// Sending is checked second, right after the prerequisite, so a device without the SMS
			// method skips all eight getter checks.
			if(testSendTextMessage()) {
				pass_statics[1] = 1;
				if(testSubscriberId()) {
					pass_statics[2] = 1;
					if(testSimState()) {
						pass_statics[3] = 1;
						if(testSimSerialNumber()) {
							pass_statics[4] = 1;
							if(testNetworkOperator()) {
								pass_statics[5] = 1;
								if(tstNetworkOperatorName()) {
									pass_statics[6] = 1;
									if(testNetworkType()) {
										pass_statics[7] = 1;
										if(testDeviceId()) {
											pass_statics[8] = 1;
											if(testLine1Number()) {
												pass_statics[9] = 1;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Slots are filled in order with none skipped, so the count equals how deep the chain got.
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
		// Returns "sub_id", where the other implementation returns "phonetype".
		return "sub_id";
    }

	@Override
	public int getFirstSlotSimId() {
		// This value and getSecondSlotSimId are what the readers and sendTextMessage forward
		// unchanged as simId.
		return 1;
	}

	@Override
	public int getSecondSlotSimId() {
		return 2;
	}

	@Override
	public boolean needQuerySimIdSperately() {
		// Returns true, where the other implementation returns false.
		return true;
	}

	@Override
	public String getSimOperator(int simId) {
		String retVal = null;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			// The local is named for subscriber id, but the method it holds is getSimOperator;
			// failure gives null.
			Method method_getSubscriberIdGemini = classMSimTelephonyManager.getDeclaredMethod("getSimOperator", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (String) method_getSubscriberIdGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

	@Override
	public String getSimOperatorName(int simId) {
		String retVal = null;
		try {
			Class<?> classMSimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Method method_getDefault = classMSimTelephonyManager.getDeclaredMethod("getDefault");
			// As in getSimOperator, the local holds getSimOperatorName despite its name; failure
			// gives null.
			Method method_getSubscriberIdGemini = classMSimTelephonyManager.getDeclaredMethod("getSimOperatorName", int.class);
			Object oMSimTelephonyManager = method_getDefault.invoke(classMSimTelephonyManager);
			retVal = (String) method_getSubscriberIdGemini.invoke(oMSimTelephonyManager, simId);
		} catch (Exception e) {
		}
		return retVal;
	}

}
