/*
 * Forwards per-slot telephony queries and SMS sending to int-taking overloads of TelephonyManager
 * and SmsManager methods located by reflection, passing the caller's slot index through unchanged.
 * testDualSimApis reports success only when all nine overloads are found. prepareDualSimApis then
 * has nothing to do, since no state besides the context is kept. Every query repeats its lookup on
 * each call and returns null or -1 if the lookup, the call or the cast throws. A failed SMS send
 * is reported through sentIntent.
 */
package com.quararex.youni.dualsim.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.youni.dualsim.DualSimApis;

import java.lang.reflect.Method;

public class DualSimApis_QUALCOMM_QRD implements DualSimApis {

	/**
	 * Used on every query to fetch the telephony service; set once by the constructor.
	 */
	private Context context;	
	
	public DualSimApis_QUALCOMM_QRD(Context ctx) {
		context = ctx;
	}
	
    @Override
    public String getSubscriberId(int slotId) {
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		// Asking for an int parameter selects the one-int overload declared on
    		// TelephonyManager, not the no-argument getter. If the class declares no such
    		// overload, the lookup throws and null is returned.
    		Method method_getSubscriberIdGemini = TelephonyManager.class.getDeclaredMethod(
    				"getSubscriberId", int.class);
    		// slotId goes to the platform as given, with no mapping or range check; if the invoked
    		// method throws for a bad value, that also ends as null.
    		result = (String)method_getSubscriberIdGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
    }
    
    @Override
    public int getSimState(int slotId) {
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	// -1 stands for failure; a null return also lands here because unboxing throws within the
    	// try.
    	int result = -1;
    	try {
    		Method method_getSimStateGemini = TelephonyManager.class.getDeclaredMethod(
    				"getSimState", int.class);
    		result = (Integer)method_getSimStateGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public String getNetworkOperator(int slotId) {
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getNetworkOperatorGemini = TelephonyManager.class.getDeclaredMethod(
    				"getNetworkOperator", int.class);
    		result = (String)method_getNetworkOperatorGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public String getNetworkOperatorName(int slotId) {
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getNetworkOperatorNameGemini = TelephonyManager.class.getDeclaredMethod(
    				"getNetworkOperatorName", int.class);
    		result = (String)method_getNetworkOperatorNameGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public void sendTextMessage(
    		String destinationAddress, String scAddress, String text, PendingIntent sentIntent, 
    		PendingIntent deliveryIntent, int slotId) {
        // A missing overload or any thrown exception reports a generic failure through sentIntent.
        try {
        	SmsManager mngr = SmsManager.getDefault();
        	// The lookup needs six parameters: the usual five plus the int slot, with no Bundle.
        	Method method_sendTextMessageGemini = SmsManager.class.getDeclaredMethod(
        			"sendTextMessage", String.class,
        			String.class, String.class,
        			PendingIntent.class, PendingIntent.class, int.class);
        	// setAccessible allows the call even if this overload is not public.
        	method_sendTextMessageGemini.setAccessible(true);
        	method_sendTextMessageGemini.invoke(mngr, destinationAddress,
        			scAddress, text, 
					sentIntent, deliveryIntent, slotId);
        } catch (Exception e) {
        	if (sentIntent != null) {
        		try {
        			// If sentIntent has been cancelled, the CanceledException is swallowed and the
        			// failure goes unreported.
        			sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        		} catch (PendingIntent.CanceledException ce) {
        		}
        	}
        }
    }

    @Override
    public String getSimSerialNumber(int slotId) {
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getSimSerialNumberGemini = TelephonyManager.class.getDeclaredMethod(
    				"getSimSerialNumber", int.class);
    		result = (String)method_getSimSerialNumberGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
    }
    
    @Override
    public int getNetworkType(int slotId) {
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	int result = -1;
    	try {
    		Method method_getNetworkTypeGemini = TelephonyManager.class.getDeclaredMethod(
    				"getNetworkType", int.class);
    		result = (Integer)method_getNetworkTypeGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public String getDeviceId(int slotId) {
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getDeviceIdGemini = TelephonyManager.class.getDeclaredMethod(
    				"getDeviceId", int.class);
    		result = (String)method_getDeviceIdGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public String getLine1Number(int slotId) {
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getLine1NumberGemini = TelephonyManager.class.getDeclaredMethod(
    				"getLine1Number", int.class);
    		result = (String)method_getLine1NumberGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
    }

	@Override
	public boolean testPrerequist() {
		// No prerequisite applies here, so testDualSimApis always goes on to the nine lookups.
		return true;
	}

	@Override
	public boolean testSubscriberId() {
		boolean result = true;
		try {
			// This only checks that the one-int overload is declared; it is not called.
			Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testSimState() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getSimState", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testSimSerialNumber() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getSimSerialNumber", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testNetworkOperator() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getNetworkOperator", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean tstNetworkOperatorName() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getNetworkOperatorName", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testNetworkType() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getNetworkType", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testDeviceId() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testLine1Number() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getLine1Number", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testSendTextMessage() {
		boolean result = true;
		try {
			// Lists the same six parameter types that sendTextMessage looks up, so this check and
			// the send agree.
			Method method = SmsManager.class.getDeclaredMethod(
        			"sendTextMessage", String.class, String.class, String.class,
        			PendingIntent.class, PendingIntent.class, int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}	
	
	@Override
	public boolean testDualSimApis() {
		boolean result = false;
		if (testPrerequist()) {
			int count = 0;
			if (testSubscriberId()) ++count;
			if (testSimState()) ++count;
			if (testSimSerialNumber()) ++count;
			if (testNetworkOperator()) ++count;
			if (tstNetworkOperatorName()) ++count;
			if (testNetworkType()) ++count;
			if (testDeviceId()) ++count;
			if (testLine1Number()) ++count;
			if (testSendTextMessage()) ++count;
			// count can reach at most 9, so every lookup must succeed. With one absent, count is 8
			// and false is returned.
			if (count >= 9) {
				prepareDualSimApis();
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public void prepareDualSimApis() {

	}

	@Override
	public String getSimFieldName() {
		// Fixed string, not read from the device.
		return "sub_id";
	}

	@Override
	public int getFirstSlotSimId() {
		// Fixed at 0 here and 1 below; nothing in this class reads these values.
		return 0;
	}

	@Override
	public int getSecondSlotSimId() {
		return 1;
	}

	@Override
	public boolean needQuerySimIdSperately() {
		// Constant false; this class never reads the flag itself.
		return false;
	}

	@Override
	public String getSimOperator(int slotId) {
		// Same pattern as the other queries: a fresh lookup of the one-int overload, and null on
		// any failure.
		TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getSimOperatorGemini = TelephonyManager.class.getDeclaredMethod(
    				"getSimOperator", int.class);
    		result = (String)method_getSimOperatorGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
	}

	@Override
	public String getSimOperatorName(int slotId) {
		TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getSimOperatorNameGemini = TelephonyManager.class.getDeclaredMethod(
    				"getSimOperatorName", int.class);
    		result = (String)method_getSimOperatorNameGemini.invoke(tm, slotId);
    	} catch (Exception e) {
    	}
    	return result;
	}
}
