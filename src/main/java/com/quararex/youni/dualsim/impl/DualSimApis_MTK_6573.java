/*
 * Looks up TelephonyManager methods that take an extra int SIM id, and a sending method on a
 * GeminiSmsManager class, by reflection, and calls them to read per-SIM telephony data and to send
 * SMS. Each getter turns any lookup, invocation or cast failure into null for strings or -1 for
 * ints, so a caller cannot tell a missing method from an empty value. The test methods only check
 * that each reflected method exists. testDualSimApis chains nine of them and, when all pass, calls
 * prepareDualSimApis to fill the two slot SIM ids. Until then getFirstSlotSimId and
 * getSecondSlotSimId return -1.
 */
package com.quararex.youni.dualsim.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.youni.dualsim.DualSimApis;

import java.lang.reflect.Method;
import java.util.List;

public class DualSimApis_MTK_6573 implements DualSimApis {
	/**
	 * SIM id of the entry in slot 0, written only by prepareDualSimApis; it stays -1 if no entry
	 * reports slot 0.
	 */
	private int mFirstSlotSimId = -1;
	/**
	 * SIM id of the entry in slot 1, set the same way as mFirstSlotSimId and also -1 until found.
	 */
	private int mSecondSlotSimId = -1;
	/**
	 * Used to fetch the telephony service on each getter call and to list SIMs in
	 * prepareDualSimApis.
	 */
	private Context context;

	public DualSimApis_MTK_6573(Context context) {
		this.context = context;
	}

	@Override
	public String getSubscriberId(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String subscribeID = null;
		try {
			// getDeclaredMethod finds only a method declared on TelephonyManager itself, not an
			// inherited one; a missing method or a non-String result falls into the empty catch
			// and leaves null.
			Method method_getSubscriberIdGemini = TelephonyManager.class
					.getDeclaredMethod("getSubscriberIdGemini", int.class);
			subscribeID = (String) method_getSubscriberIdGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}

		return subscribeID;
	}

	@Override
	public int getSimState(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = -1;

		try {
			Method method_getSimStateGemini = TelephonyManager.class
					.getDeclaredMethod("getSimStateGemini", int.class);
			// Unboxing a null invoke result throws NullPointerException, which the catch absorbs,
			// so the method returns -1 just as it does when the method is absent.
			simState = (Integer) method_getSimStateGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return simState;
	}

	@Override
	public String getNetworkOperator(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = null;
		try {
			Method method_getNetworkOperatorGemini = TelephonyManager.class
					.getDeclaredMethod("getNetworkOperatorGemini", int.class);
			networkOperator = (String) method_getNetworkOperatorGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return networkOperator;
	}

	@Override
	public String getNetworkOperatorName(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = null;
		try {
			Method method_getNetworkOperatorNameGemini = TelephonyManager.class
					.getDeclaredMethod("getNetworkOperatorNameGemini", int.class);
			networkOperator = (String) method_getNetworkOperatorNameGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return networkOperator;
	}

	@Override
	public void sendTextMessage(String phoneNumber, String serviceCenterAddress,
								String message, PendingIntent sentIntent, PendingIntent deliveryIntent,
								int sim_id) {
		try {
			// Any failure, including a missing class, is reported through sentIntent as a generic
			// failure when a sentIntent is given.
			Class<?> c = Class.forName("android.telephony.gemini.GeminiSmsManager");
			final Method sendTextMessageGemini = c.getDeclaredMethod(
					"sendTextMessageGemini", String.class, String.class, String.class,
					int.class, PendingIntent.class, PendingIntent.class);
			// Allows the call to go through even if the method is not public.
			sendTextMessageGemini.setAccessible(true);
			// The Class object is passed as the receiver, which reflection ignores only for a
			// static method; otherwise invoke throws IllegalArgumentException and the catch below
			// reports a generic failure.
			sendTextMessageGemini.invoke(c, phoneNumber, serviceCenterAddress, message, sim_id,
					sentIntent, deliveryIntent);
		} catch (Exception e) {
			if (sentIntent != null) {
				try {
					// If the intent has already been cancelled, the CanceledException is swallowed
					// and nothing more is reported.
					sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
				} catch (PendingIntent.CanceledException ce) {
				}
			}
		}

	}

	@Override
	public String getSimSerialNumber(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String serialNumber = null;
		try {
			Method method_getSimSerialNumberGemini = TelephonyManager.class
					.getDeclaredMethod("getSimSerialNumberGemini", int.class);
			serialNumber = (String) method_getSimSerialNumberGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return serialNumber;
	}

	@Override
	public int getNetworkType(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = -1;
		try {
			Method method_getNetworkTypeGemini = TelephonyManager.class
					.getDeclaredMethod("getNetworkTypeGemini", int.class);
			// Same unboxing rule as getSimState: a null or non-Integer result ends in the catch
			// and -1 is returned.
			networkType = (Integer) method_getNetworkTypeGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return networkType;

	}

	@Override
	public String getDeviceId(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;

		try {
			Method method_getDeviceIdGemini = TelephonyManager.class
					.getDeclaredMethod("getDeviceIdGemini", int.class);
			deviceId = (String) method_getDeviceIdGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return deviceId;
	}

	@Override
	public String getLine1Number(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String line1Number = null;
		try {
			Method method_getLine1NumberGemini = TelephonyManager.class
					.getDeclaredMethod("getLine1NumberGemini", int.class);
			line1Number = (String) method_getLine1NumberGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return line1Number;
	}

	@Override
	public boolean testPrerequist() {
		// Always passes, so the outcome of testDualSimApis rests only on the method lookups.
		return true;
	}

	@Override
	public boolean testSubscriberId() {
		boolean support = true;
		try {
			TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);
		} catch (Exception e) {
			support = false;
		}
		return support;
	}

	@Override
	public boolean testSimState() {
		boolean support = true;
		try {
			TelephonyManager.class.getDeclaredMethod("getSimStateGemini", int.class);
		} catch (Exception e) {
			support = false;
		}
		return support;
	}

	@Override
	public boolean testSimSerialNumber() {
		boolean support = true;
		try {
			TelephonyManager.class.getDeclaredMethod("getSimSerialNumberGemini", int.class);
		} catch (Exception e) {
			support = false;
		}
		return support;
	}

	@Override
	public boolean testNetworkOperator() {
		boolean support = true;
		try {
			TelephonyManager.class.getDeclaredMethod("getNetworkOperatorGemini", int.class);
		} catch (SecurityException e) {
			support = false;
		} catch (NoSuchMethodException e) {
			support = false;
		}
		return support;
	}

	@Override
	public boolean tstNetworkOperatorName() {
		boolean support = true;
		try {
			TelephonyManager.class.getDeclaredMethod("getNetworkOperatorNameGemini", int.class);
		} catch (Exception e) {
			support = false;
		}
		return support;
	}

	@Override
	public boolean testNetworkType() {
		boolean support = true;
		try {
			TelephonyManager.class.getDeclaredMethod("getNetworkTypeGemini", int.class);
		} catch (Exception e) {
			support = false;
		}
		return support;
	}

	@Override
	public boolean testDeviceId() {
		boolean support = true;
		try {
			TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
		} catch (Exception e) {
			support = false;
		}
		return support;
	}

	@Override
	public boolean testLine1Number() {
		boolean support = true;
		try {
			TelephonyManager.class.getDeclaredMethod("getLine1NumberGemini", int.class);
		} catch (Exception e) {
			support = false;
		}
		return support;
	}

	@Override
	public boolean testSendTextMessage() {
		boolean support = true;
		try {
			// An absent class throws ClassNotFoundException, which makes the test return false
			// before any method lookup.
			Class<?> c = Class.forName("android.telephony.gemini.GeminiSmsManager");
			c.getDeclaredMethod("sendTextMessageGemini",
					String.class, String.class, String.class,
					int.class, PendingIntent.class, PendingIntent.class);
		} catch (Exception e) {
			support = false;
		}

		return support;
	}

	@Override
	public boolean testDualSimApis() {
		// The nesting stops at the first failed test, so score counts consecutive passes from the
		// top. For example, if testNetworkOperator fails, score stays at 3 and the remaining five
		// tests never run.
		boolean support = false;

		if (testPrerequist()) {
			int score = 0;
			if (testSubscriberId()) {
				score++;
				if (testSimState()) {
					score++;
					if (testSimSerialNumber()) {
						score++;
						if (testNetworkOperator()) {
							score++;
							if (tstNetworkOperatorName()) {
								score++;
								if (testNetworkType()) {
									score++;
									if (testDeviceId()) {
										score++;
										if (testLine1Number()) {
											score++;
											if (testSendTextMessage()) {
												score++;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Score reaches 9 only when every one of the nine tests passed, since each test adds
			// at most one.
			if (score >= 9) {
				// This is the only call in this class that fills the slot ids, so they stay -1 on
				// a device that fails any test.
				prepareDualSimApis();
				support = true;
			}
		}

		return support;
	}

	@Override
	public void prepareDualSimApis() {
		// Only entries whose slot is 0 or 1 are used; a slot of -1 or any other value is skipped.
		List<SimInfo> mAllSims = SimInfo.getAllSIMList(context);

		// If two entries report the same slot, the later one in the list wins. Ids already set are
		// not reset, so an id from an earlier call stays if a later call finds no SIM in that
		// slot.
		for (SimInfo simInfo : mAllSims) {
			if (simInfo.mSlot != -1) {
				if (simInfo.mSlot == 0) {
					// The SIM id is narrowed to int with a cast before it is stored.
					mFirstSlotSimId = (int) simInfo.mSimId;
				} else if (simInfo.mSlot == 1) {
					mSecondSlotSimId = (int) simInfo.mSimId;
				}
			}
		}

	}

	@Override
	public String getSimFieldName() {
		return "sim_id";
	}

	@Override
	public int getFirstSlotSimId() {
		return mFirstSlotSimId;
	}

	@Override
	public int getSecondSlotSimId() {
		return mSecondSlotSimId;
	}

	@Override
	public boolean needQuerySimIdSperately() {
		return false;
	}

	@Override
	public String getSimOperator(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = null;
		try {
			Method method_getSimOperatorGemini = TelephonyManager.class
					.getDeclaredMethod("getSimOperatorGemini", int.class);
			simOperator = (String) method_getSimOperatorGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return simOperator;
	}

	@Override
	public String getSimOperatorName(int sim_id) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperatorName = null;
		try {
			Method method_getSimOperatorNameGemini = TelephonyManager.class
					.getDeclaredMethod("getSimOperatorNameGemini", int.class);
			simOperatorName = (String) method_getSimOperatorNameGemini.invoke(tm, sim_id);
		} catch (Exception e) {
		}
		return simOperatorName;
	}

}
