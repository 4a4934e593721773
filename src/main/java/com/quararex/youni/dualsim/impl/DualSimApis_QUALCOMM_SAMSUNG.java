/*
 * Gives per-slot access to SIM and network details by reaching TelephonyManager instances through
 * the static methods getFirst and getSecondary, which are looked up by reflection on every call,
 * and sends SMS through the hidden binder service "isms" or "isms2". Each getter picks an instance
 * from simId, forwards one query to it and turns any exception into null or -1. testDualSimApis
 * accepts this implementation only if testPrerequist finds both static methods and
 * testSendTextMessage finds the "isms2" service and ISms.sendText; every other check is fixed to
 * true. The object holds no state apart from the Context kept by the constructor.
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

public class DualSimApis_QUALCOMM_SAMSUNG implements DualSimApis
{
	private Context context;
	
	public DualSimApis_QUALCOMM_SAMSUNG(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Gets the slot's TelephonyManager and returns its subscriber ID; the other getters in this
	 * class repeat these steps and differ only in the final query. The class and method are looked
	 * up again on each call, and nothing is cached.
	 */
	@Override
	public String getSubscriberId(int simId)
	{
        try 
        {
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            // Only simId 0 maps to getFirst; every other value, such as 1, 2 or -1, falls to
            // getSecondary, so an out-of-range id reads the second slot.
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            // Lets invoke reach the method even if it is not public; otherwise an
            // IllegalAccessException would end in the empty catch and the call would return null.
            get_SIM_id.setAccessible(true);
            
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method; an instance method, or a result that is not a TelephonyManager, throws here
            // and the exception is swallowed.
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getSubscriberId();
        } 
        catch (Exception e) 
        {

        }
		
		// Reached only after an exception, such as a missing class or method; callers cannot tell
		// this null from a null that TelephonyManager itself returns.
		return null;
	}
	
	@Override
	public int getSimState(int simId)
	{
        try 
        {
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getSimState();
        } 
        catch (Exception e) 
        {

        }
		
		// Failure value; TelephonyManager's SIM state codes are all zero or above, so callers can
		// tell -1 apart from them.
		return -1;
	}

	@Override
	public String getSimSerialNumber(int simId)
	{
        try 
        {
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getSimSerialNumber();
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
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getNetworkOperator();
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
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getNetworkOperatorName();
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
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getNetworkType();
        } 
        catch (Exception e) 
        {

        }
		
		// -1 marks a reflection failure; TelephonyManager's network type codes, including unknown,
		// are non-negative.
		return -1;
	}

	@Override
	public String getDeviceId(int simId)
	{
        try 
        {
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getDeviceId();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

	/**
	 * Sends through the ISms binder of the chosen slot instead of SmsManager; on success this
	 * method reports nothing itself.
	 */
	@Override
	public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId)
	{
		String service_name = "isms"; 
        
        // Slot choice here differs from the getters: only simId 1 selects "isms2", while 0 and any
        // other value such as 2 use "isms"; the getters send every non-zero id to getSecondary.
        if (simId == 1)
        {
        	service_name = "isms2";
        }
        
        try 
        { 
            // ServiceManager is a hidden platform class, so it and its static getService(String)
            // are reached by reflection; the receiver passed to invoke is ignored for the static
            // call.
            Class<?> serviceManager = Class.forName("android.os.ServiceManager"); 
            Method getService = serviceManager.getDeclaredMethod("getService", String.class); 
            Object service = getService.invoke(serviceManager, service_name);
            // asInterface(null) returns null, so an unregistered service fails on the next line.
            // The failure is then reported through sentIntent with a generic failure code.
            ISms iSms = ISms.Stub.asInterface((IBinder) service);
            // Both PendingIntents are passed to the service unchanged.
            iSms.sendText(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        } 
        catch (Exception e)
        { 
            // Without this guard a null sentIntent would throw inside the catch, and that
            // exception would escape the method.
            if (sentIntent != null)
            {
                try
                {
                    // Any exception in lookup, binding or sending yields the same generic failure
                    // code, so the caller cannot see which step failed; a cancelled intent is
                    // ignored.
                    sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
                }
                catch (PendingIntent.CanceledException ce)
                {

                }
            }
        } 
	}

	@Override
	public String getLine1Number(int simId)
	{
        try 
        {
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getLine1Number();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

	/**
	 * Passes only when TelephonyManager itself declares no-argument methods getFirst and
	 * getSecondary; getDeclaredMethod does not search superclasses, and any exception leaves the
	 * result false.
	 */
	@Override
	public boolean testPrerequist()
	{
		boolean test = false;
		
        try 
        {
            Class twoSim = Class.forName("android.telephony.TelephonyManager");
            twoSim.getDeclaredMethod("getFirst");
            twoSim.getDeclaredMethod("getSecondary");
            
            test = true;
        } 
        catch (Exception e)
        {

        }
        
		return test;
	}

	/**
	 * Fixed to true, like the other per-getter tests below; in testDualSimApis only testPrerequist
	 * and testSendTextMessage can fail.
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
	 * Runs two separate probes and needs both to pass: that ServiceManager.getService("isms2") can
	 * be invoked, and that ISms declares the five-argument sendText used by sendTextMessage.
	 */
	@Override
	public boolean testSendTextMessage()
	{
		boolean test = true;
		
		// Only the second-slot service is probed; "isms" is never checked here.
		String service_name = "isms2"; 
		
		boolean isms = false;
		boolean isms_sendText = false;
        
        try 
        { 
            Class<?> serviceManager = Class.forName("android.os.ServiceManager"); 
            Method getService = serviceManager.getDeclaredMethod("getService", String.class); 
            // The returned binder is discarded, so isms becomes true whenever the reflective call
            // completes without throwing, whatever it returns.
            getService.invoke(serviceManager, service_name);
            isms = true;
        } 
        catch (Exception e)
        { 

        } 
        
        try
        {
        	Class iSms2 = Class.forName("com.android.internal.telephony.ISms");
            // The parameter types must match the sendText call in sendTextMessage exactly: three
            // Strings, then two PendingIntents.
            iSms2.getDeclaredMethod("sendText", String.class, String.class, String.class, PendingIntent.class, PendingIntent.class);
            
            isms_sendText = true;
        }
        catch (Exception e)
        {
        	
        }
        
        if (!isms || !isms_sendText)
        {
        	test = false;
        }
        
		return test;
	}

	/**
	 * Runs the checks in a fixed nested order and counts each one that passes; once a check fails,
	 * none of the later checks run.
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
												
												// testPrerequist adds nothing to the count, so the
												// nine increments come from the nine nested checks;
												// for example, if testSendTextMessage fails the
												// count stays at 8, and false is returned without
												// calling prepareDualSimApis.
												if (testCount >= 9)
												{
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
	 * Slot 0 is the id that the getters send to getFirst and that sendTextMessage sends to "isms".
	 */
	@Override
	public int getFirstSlotSimId()
	{
		return 0;
	}

	/**
	 * Slot 1 is the id that reaches getSecondary in the getters and "isms2" in sendTextMessage.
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

	@Override
	public String getSimOperator(int simId)
	{
        try 
        {
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getSimOperator();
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
            Class telephonyclass = Class.forName("android.telephony.TelephonyManager");
            
            Method get_SIM_id = null;
            
            if (simId == 0)
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getFirst");
            }
            else
            {
                get_SIM_id = telephonyclass.getDeclaredMethod("getSecondary");
            }
            get_SIM_id.setAccessible(true);
            
            TelephonyManager telephonyManager = (TelephonyManager) get_SIM_id.invoke(telephonyclass);
            
            return telephonyManager.getSimOperatorName();
        } 
        catch (Exception e) 
        {

        }
		
		return null;
	}

}
