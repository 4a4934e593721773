/*
 * Maps a two-slot index onto device-specific SIM ids and forwards telephony queries and SMS
 * sending to hidden TelephonyManager and SmsManager methods found by reflection. testDualSimApis
 * checks that the two id getters and all nine per-slot methods exist, and only then calls
 * prepareDualSimApis. That call reads the main and sub ids into the fields every query uses. Each
 * query turns slot 0 into the main id and any other slot into the sub id, looks its method up
 * again on every call, and returns null or -1 when the lookup or call throws. The remaining
 * getters return fixed values.
 */
package com.quararex.youni.dualsim.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.youni.dualsim.DualSimApis;

import java.lang.reflect.Method;

public class DualSimApis_QUALCOMM_HTC implements DualSimApis {

	/**
	 * Used on every query to fetch the telephony service; it is set once by the constructor and
	 * never replaced.
	 */
	private Context context;
	/**
	 * Id passed to the hidden methods for slot 0; it is -1 until prepareDualSimApis stores the
	 * value read from getDefMainPhoneType.
	 */
	private int mainSimId;
	/**
	 * Id passed for every slot other than 0; it is also -1 until prepareDualSimApis runs, so
	 * queries made before that send -1.
	 */
	private int subSimId;	
	
	public DualSimApis_QUALCOMM_HTC(Context ctx) {
		mainSimId = -1;
		subSimId = -1;
		context = ctx;
	}
	
	/**
	 * Reads the main id by calling the no-argument getDefMainPhoneType on the telephony service. A
	 * missing method, a throw from it, or a null return (unboxing throws) all fall through to -1.
	 */
	private int getMainPhoneType(Context ctx) {
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		int result = -1;
		try {
			Method method_getSubscriberIdGemini = TelephonyManager.class.getDeclaredMethod(
					"getDefMainPhoneType");
			result = (Integer)method_getSubscriberIdGemini.invoke(tm);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same lookup as getMainPhoneType but for getDefSubPhoneType, also yielding -1 on any failure.
	 */
	private int getSubPhoneType(Context ctx) {
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		int result = -1;
		try {
			Method method_getSubscriberIdGemini = TelephonyManager.class.getDeclaredMethod(
					"getDefSubPhoneType");
			result = (Integer)method_getSubscriberIdGemini.invoke(tm);
		} catch (Exception e) {
		}
		return result;
	}
    
    @Override
    public String getSubscriberId(int slotId) {
    	// Slot 0 selects mainSimId and any other value, including 1 or a negative slot, selects
    	// subSimId; for example, slotId 1 after preparation sends the stored sub id.
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		// getDeclaredMethod matches only a method declared on TelephonyManager itself with
    		// exactly one int parameter. It is looked up afresh on each call, so nothing is cached
    		// between queries.
    		Method method_getSubscriberIdGemini = TelephonyManager.class.getDeclaredMethod(
    				"getSubscriberIdExt", int.class);
    		// Exceptions from the lookup, the call or the cast are all swallowed, leaving result
    		// null.
    		result = (String)method_getSubscriberIdGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
    }
    
    @Override
    public int getSimState(int slotId) {
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	// -1 is returned when the method is absent or fails; a null return also ends here because
    	// unboxing it throws inside the try.
    	int result = -1;
    	try {
    		Method method_getSimStateGemini = TelephonyManager.class.getDeclaredMethod(
    				"getIccState", int.class);
    		result = (Integer)method_getSimStateGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public String getNetworkOperator(int slotId) {
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getNetworkOperatorGemini = TelephonyManager.class.getDeclaredMethod(
    				"getNetworkOperatorExt", int.class);
    		result = (String)method_getNetworkOperatorGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public String getNetworkOperatorName(int slotId) {
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getNetworkOperatorNameGemini = TelephonyManager.class.getDeclaredMethod(
    				"getNetworkOperatorNameExt", int.class);
    		result = (String)method_getNetworkOperatorNameGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public void sendTextMessage(
    		String destinationAddress, String scAddress, String text, PendingIntent sentIntent, 
    		PendingIntent deliveryIntent, int slotId) {
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
        // Every failure, including a missing method, is reported through sentIntent as a generic
        // failure when a sentIntent is given.
        try {
        	SmsManager mngr = SmsManager.getDefault();
        	Method method_sendTextMessageGemini = SmsManager.class.getDeclaredMethod(
        			"sendTextMessageExt", String.class,
        			String.class, String.class,
        			PendingIntent.class, PendingIntent.class, Bundle.class, int.class);
        	// setAccessible lets the call through even if the hidden method is not public; the
        	// Bundle argument is always passed as null.
        	method_sendTextMessageGemini.setAccessible(true);
        	method_sendTextMessageGemini.invoke(mngr, destinationAddress,
        			scAddress, text, 
					sentIntent, deliveryIntent, null, simId);
        } catch (Exception e) {
        	if (sentIntent != null) {
        		try {
        			// If sentIntent has been cancelled, the exception is dropped and the caller
        			// receives no report at all.
        			sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        		} catch (PendingIntent.CanceledException ce) {
        		}
        	}
        }
    }

    @Override
    public String getSimSerialNumber(int slotId) {
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getSimSerialNumberGemini = TelephonyManager.class.getDeclaredMethod(
    				"getIccSerialNumber", int.class);
    		result = (String)method_getSimSerialNumberGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
    }
    
    @Override
    public int getNetworkType(int slotId) {
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	int result = -1;
    	try {
    		Method method_getNetworkTypeGemini = TelephonyManager.class.getDeclaredMethod(
    				"getNetworkTypeExt", int.class);
    		result = (Integer)method_getNetworkTypeGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public String getDeviceId(int slotId) {
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getDeviceIdGemini = TelephonyManager.class.getDeclaredMethod(
    				"getDeviceIdExt", int.class);
    		result = (String)method_getDeviceIdGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
    }

    @Override
    public String getLine1Number(int slotId) {
    	int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getLine1NumberGemini = TelephonyManager.class.getDeclaredMethod(
    				"getLine1NumberExt", int.class);
    		result = (String)method_getLine1NumberGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
    }

	@Override
	public boolean testPrerequist() {
		boolean result = false;
		try {
			// Both getters must exist. If the first is missing, the exception skips the second
			// lookup and result stays false; neither method is invoked here.
			Method method = TelephonyManager.class.getDeclaredMethod("getDefMainPhoneType");
			method = TelephonyManager.class.getDeclaredMethod("getDefSubPhoneType");
			
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public boolean testSubscriberId() {
		boolean result = true;
		try {
			// Only the lookup is done, so true means the method is declared with one int
			// parameter, not that calling it returns a usable value.
			Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberIdExt", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testSimState() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getIccState", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testSimSerialNumber() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getIccSerialNumber", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testNetworkOperator() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getNetworkOperatorExt", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean tstNetworkOperatorName() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getNetworkOperatorNameExt", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testNetworkType() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getNetworkTypeExt", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testDeviceId() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getDeviceIdExt", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testLine1Number() {
		boolean result = true;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getLine1NumberExt", int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testSendTextMessage() {
		boolean result = true;
		try {
			// The lookup lists the same seven parameter types, Bundle included, that
			// sendTextMessage uses, so this check and the real send agree.
			Method method = SmsManager.class.getDeclaredMethod(
        			"sendTextMessageExt", String.class, String.class, String.class,
        			PendingIntent.class, PendingIntent.class, Bundle.class, int.class);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}	
	
	@Override
	public boolean testDualSimApis() {
		boolean result = false;
		// The prerequisite check runs first; if it fails, the nine method checks are skipped
		// entirely.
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
			// Nine checks feed count, so only all nine passing reaches 9. With eight present the
			// count is 8, false is returned, and prepareDualSimApis is not called, leaving both
			// ids at -1.
			if (count >= 9) {
				prepareDualSimApis();
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public void prepareDualSimApis() {
		// Overwrites both ids on each call; a failed read stores -1 for that slot.
		mainSimId = getMainPhoneType(context);
		subSimId  = getSubPhoneType(context);
	}

	@Override
	public String getSimFieldName() {
		return "sim_slot";
	}

	@Override
	public int getFirstSlotSimId() {
		// Fixed at 1 here and 2 below, independent of mainSimId and subSimId, which are the values
		// actually passed to the hidden methods.
		return 1;
	}

	@Override
	public int getSecondSlotSimId() {
		return 2;
	}

	@Override
	public boolean needQuerySimIdSperately() {
		return true;
	}

	@Override
	public String getSimOperator(int slotId) {
		// Same slot-to-id mapping as the other queries: 0 gives the main id, anything else the sub
		// id.
		int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getSimOperatorGemini = TelephonyManager.class.getDeclaredMethod(
    				"getSimOperatorExt", int.class);
    		result = (String)method_getSimOperatorGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
	}

	@Override
	public String getSimOperatorName(int slotId) {
		int simId = subSimId;
    	if (slotId == 0) simId = mainSimId;
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = null;
    	try {
    		Method method_getSimOperatorNameGemini = TelephonyManager.class.getDeclaredMethod(
    				"getSimOperatorNameExt", int.class);
    		result = (String)method_getSimOperatorNameGemini.invoke(tm, simId);
    	} catch (Exception e) {
    	}
    	return result;
	}
}
