/*
 * Declares per-SIM lookups and SMS sending, each taking a simId, together with boolean probes of
 * the same calls and accessors for the ids of both slots. The interface holds no state and fixes
 * no call order. Any need to call prepareDualSimApis first, or which ids are valid, is up to each
 * implementation.
 */
package com.quararex.youni.dualsim;

import android.app.PendingIntent;

/**
 * Per-SIM telephony information and SMS sending on a dual-SIM phone. Each vendor family has its
 * implementation in com.quararex.youni.dualsim.impl; testDualSimApis() tells whether it works on
 * this device.
 */
public interface DualSimApis {

	String getSubscriberId(int simId);

	int getSimState(int simId);

	String getSimSerialNumber(int simId);

	String getNetworkOperator(int simId);

	String getNetworkOperatorName(int simId);

	int getNetworkType(int simId);

	String getDeviceId(int simId);

	String getLine1Number(int simId);

	String getSimOperator(int simId);

	String getSimOperatorName(int simId);

	/**
	 * The parameters follow the order of SmsManager.sendTextMessage, with simId added last.
	 */
	void sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, int simId);

	boolean testPrerequist();

	boolean testSubscriberId();

	boolean testSimState();

	boolean testSimSerialNumber();

	boolean testNetworkOperator();

	boolean tstNetworkOperatorName();

	boolean testNetworkType();

	boolean testDeviceId();

	boolean testLine1Number();

	boolean testSendTextMessage();

	boolean testDualSimApis();

	void prepareDualSimApis();

	String getSimFieldName();

	int getFirstSlotSimId();

	int getSecondSlotSimId();

	boolean needQuerySimIdSperately();
}
