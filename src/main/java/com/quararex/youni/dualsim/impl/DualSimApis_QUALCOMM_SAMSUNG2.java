/*
 * Gives per-slot telephony access in which slot 0 comes from TelephonyManager.getDefault and slot
 * 1 from getSecondary, both static methods found by reflection on each call. Every getter builds
 * the slot's TelephonyManager, forwards one query to it and maps any exception to null or -1.
 * sendTextMessage bypasses SmsManager and sends through the ISms binder registered as "isms" or
 * "isms2". testDualSimApis accepts this implementation only when testPrerequist finds getDefault
 * and getSecondary and testSendTextMessage finds the "isms2" service and ISms.sendText; all other
 * checks are fixed to true.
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

public class DualSimApis_QUALCOMM_SAMSUNG2 implements DualSimApis
{
	private Context context;
	
	public DualSimApis_QUALCOMM_SAMSUNG2(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Every getter here follows the same four steps: load TelephonyManager, pick getDefault or
	 * getSecondary by simId, invoke it statically, then call one query on the returned instance.
	 */
	@Override
	public String getSubscriberId(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            // simId 0 takes getDefault; any other value, for example 1, 5 or -1, takes
            // getSecondary, so no id is rejected.
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            // Allows invoking the method whatever its access modifier; an access failure would
            // otherwise end in the empty catch with a null result.
            qualcomm_DuosSim_id.setAccessible(true);
            
            // The Class object stands in as the receiver, which is ignored for a static method; a
            // non-static method, or a result that is not a TelephonyManager, throws and is caught
            // below.
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getSubscriberId();
        } 
        catch (Exception e) 
        {

        }
		
		// Any exception lands here, so to the caller a missing getDefault or getSecondary looks
		// the same as an absent subscriber ID.
		return null;
	}
	
	@Override
	public int getSimState(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getSimState();
        } 
        catch (Exception e) 
        {

        }
		
		// -1 signals failure and cannot be confused with a TelephonyManager SIM state, which is
		// never negative.
		return -1;
	}

	@Override
	public String getSimSerialNumber(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getSimSerialNumber();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

	@Override
	public String getNetworkOperator(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getNetworkOperator();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

	@Override
	public String getNetworkOperatorName(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getNetworkOperatorName();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

	@Override
	public int getNetworkType(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getNetworkType();
        } 
        catch (Exception e) 
        {

        }
		
		// Failure value for this int getter; it lies outside the non-negative range of
		// TelephonyManager network types.
		return -1;
	}

	@Override
	public String getDeviceId(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getDeviceId();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

	/**
	 * Picks the binder service by slot and hands the message to ISms.sendText, bypassing
	 * SmsManager.
	 */
	@Override
	public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId)
	{
		String service_name = "isms";
        // Only simId 1 maps to "isms2"; 0 and every other id go to "isms". The getters send every
        // non-zero id to getSecondary, so simId 2 reads the second slot there but sends through
        // "isms" here.
        if(simId == 1)
         service_name = "isms2";
       
         try { 
           // ServiceManager is not public API, so both the class and its static getService(String)
           // are resolved reflectively.
           Class<?> serviceManager = Class.forName("android.os.ServiceManager"); 
           Method getService = serviceManager.getDeclaredMethod("getService", String.class); 
           Object service = getService.invoke(serviceManager, service_name);
           // asInterface(null) yields null when the service is not registered. sendText then
           // throws, the catch drops the message, and sentIntent reports a generic failure.
           ISms iSms = ISms.Stub.asInterface((IBinder) service);
           // These are the same five arguments that testSendTextMessage checks for in ISms; the
           // PendingIntents are passed on unchanged.
           iSms.sendText(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
         } catch (Exception e) {
           // The null check keeps a missing sentIntent from raising a NullPointerException out of
           // the catch block.
           if (sentIntent != null) {
             try {
               // One generic code covers every failure, from a missing class to a failed send; a
               // cancelled intent is ignored, so nothing propagates.
               sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
             } catch (PendingIntent.CanceledException ce) { }
           }
         }
	}

	@Override
	public String getLine1Number(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getLine1Number();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

	/**
	 * True only if TelephonyManager itself declares parameterless getDefault and getSecondary;
	 * getDeclaredMethod does not see inherited methods.
	 */
	@Override
	public boolean testPrerequist()
	{
		boolean test = false;
		
        try 
        {
        	Class Samsung = Class.forName("android.telephony.TelephonyManager");
        	Samsung.getDeclaredMethod("getDefault");
        	Samsung.getDeclaredMethod("getSecondary");
            
            test = true;
        }
        catch (Exception e)
        {

        }
        
		return test;
	}

	/**
	 * Constant true, as are the following per-getter tests up to testLine1Number; they never stop
	 * testDualSimApis.
	 */
	@Override
	public boolean testSubscriberId()
	{
		return true;
	}

	@Override
	public boolean testSimState()
	{
		return true;
	}

	@Override
	public boolean testSimSerialNumber()
	{
		return true;
	}
	
	@Override
	public boolean testNetworkOperator()
	{
		return true;
	}
	
	@Override
	public boolean tstNetworkOperatorName()
	{
		return true;
	}
	
	@Override
	public boolean testNetworkType()
	{
		return true;
	}
	
	@Override
	public boolean testDeviceId()
	{
		return true;
	}
	
	@Override
	public boolean testLine1Number()
	{
		return true;
	}

	/**
	 * Needs two independent probes to succeed: the "isms2" lookup through ServiceManager, and the
	 * presence of ISms.sendText with the five-argument signature.
	 */
	@Override
	public boolean testSendTextMessage()
	{
		boolean test = true;
		
		// Only this service is probed; the first-slot service "isms" is not.
		String service_name = "isms2"; 
		 
		boolean isms = false;
		boolean isms_sendText = false;
		
        try 
        { 
            Class<?> serviceManager = Class.forName("android.os.ServiceManager"); 
            Method getService = serviceManager.getDeclaredMethod("getService", String.class); 
            // The lookup result is dropped; only the absence of an exception is required, so a
            // null binder still sets isms.
            getService.invoke(serviceManager, service_name);
            isms = true;
        } 
        catch (Exception e)
        { 

        } 
        
        try
        {
        	Class iSms2 = Class.forName("com.android.internal.telephony.ISms");
            // This signature must stay in step with the call in sendTextMessage: String, String,
            // String, PendingIntent, PendingIntent.
            iSms2.getDeclaredMethod("sendText", String.class, String.class, String.class, PendingIntent.class, PendingIntent.class);
            
            isms_sendText = true;
        }
        catch (Exception e)
        {
        	
        }
        
        // If either probe fails, the default true becomes false.
        if (!isms || !isms_sendText)
        {
        	test = false;
        }
        
       return test;
	}

	/**
	 * Chains the checks so each runs only if all earlier ones passed, and counts the passes.
	 */
	@Override
	public boolean testDualSimApis()
	{
		boolean test = false;
		
		int testCount = 0;
		
		if (testPrerequist())
		{
			if (testSubscriberId()) 
			{
				testCount++;
				
				if (testSimState())
				{
					testCount++;
					
					if (testSimSerialNumber())
					{
						testCount++;
						
						if (testNetworkOperator())
						{
							testCount++;
							
							if (tstNetworkOperatorName())
							{
								testCount++;
								
								if (testNetworkType())
								{
									testCount++;
									
									if (testDeviceId())
									{
										testCount++;
										
										if (testLine1Number())
										{
											testCount++;
											
											if (testSendTextMessage())
											{
												testCount++;
												
												// The count reaches 9 only when all nine nested
												// checks passed, since testPrerequist is not
												// counted; if testSendTextMessage fails, the count
												// stops at 8, so prepareDualSimApis is skipped and
												// false is returned.
												if (testCount >= 9)
												{
													// Called just before returning true; its body is
													// empty in this class.
													prepareDualSimApis();
													
													test = true;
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
		}
		
		return test;
	}

	@Override
	public void prepareDualSimApis()
	{
		// do nothing currently 
	}

	@Override
	public String getSimFieldName()
	{
		return "phonetype";
	}

	/**
	 * 0 is the id the getters route to getDefault and sendTextMessage routes to "isms".
	 */
	@Override
	public int getFirstSlotSimId()
	{
		return 0;
	}

	/**
	 * 1 is the id routed to getSecondary and to "isms2".
	 */
	@Override
	public int getSecondSlotSimId()
	{
		return 1;
	}

	@Override
	public boolean needQuerySimIdSperately()
	{
		return false;
	}

	/**
	 * Returns the operator code stored on the chosen slot's SIM, or null on any failure.
	 */
	@Override
	public String getSimOperator(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getSimOperator();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

	@Override
	public String getSimOperatorName(int simId)
	{
        try 
        {
            Class qualcommDuos = Class.forName("android.telephony.TelephonyManager");
            
            Method qualcomm_DuosSim_id = null;
            
            if (simId == 0)
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getDefault");
            }
            else
            {
            	qualcomm_DuosSim_id = qualcommDuos.getDeclaredMethod("getSecondary");
            }
            qualcomm_DuosSim_id.setAccessible(true);
            
            TelephonyManager qualcomm_DuosAPI = (TelephonyManager) qualcomm_DuosSim_id.invoke(qualcommDuos);
            
            return qualcomm_DuosAPI.getSimOperatorName();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}
	
}
