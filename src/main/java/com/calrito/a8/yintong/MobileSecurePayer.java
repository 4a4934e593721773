/*
 * Runs a payment through a bound remote IPayService. pay binds the service when needed and starts
 * a worker thread, which waits on lock until onServiceConnected stores the service and notifies.
 * The thread then registers mCallback, makes the blocking pay call, unregisters, unbinds, clears
 * payService and posts the result string to the Handler as RQF_PAY. mbPaying makes pay reject a
 * second call while one is running. mCallback lets the service start activities in the host app
 * and reports a payEnd code of "200" as RQF_PAY_LOADING.
 */
package com.calrito.a8.yintong;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.yintong.pay.sdk.service.PayService;
import com.yintong.secure.customize.w500.IPayService;
import com.yintong.secure.customize.w500.IRemoteServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer
{
    static final String TAG = "MobileSecurePayer";

    /**
     * Monitor shared by the worker thread and onServiceConnected to hand over the bound service.
     */
    Integer lock = 0;

    /**
     * Null until the service connects, and reset after each payment, so the next pay binds again.
     */
    IPayService payService = null;

    /**
     * Set when pay starts and cleared by the worker thread on both success and exception.
     */
    boolean mbPaying = false;

    Activity mActivity = null;

    public MobileSecurePayer(Handler callback, Activity context)
    {
        mHandlerCallback = callback;
        mActivity = context;
    }

    Handler mHandlerCallback = null;

    /**
     * 支付数据
     */
    public boolean pay(final String strOrderInfo, boolean test)
    {
        // While a payment is in progress, returns false without binding or starting a thread.
        if (mbPaying)
            return false;
        mbPaying = true;
        String orderInfo = strOrderInfo;
        // In test mode the order JSON gains a test_mode field with value "1". If the string does
        // not parse, the original order text is sent unchanged.
        if (test) {
            JSONObject json = null;
            try {
                json = new JSONObject(strOrderInfo);
                orderInfo = json.put("test_mode", "1").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        final String psyinfo = orderInfo;
        if (null == payService) {
            // bind the payService.
            mActivity.getApplicationContext().bindService(
                    new Intent(mActivity.getApplicationContext(),
                            PayService.class), mSecurePayConnection,
                    Context.BIND_AUTO_CREATE);
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    synchronized (lock) {
                        // Checked inside the same monitor that onServiceConnected uses, so a
                        // notify cannot slip in between this check and the wait.
                        if (payService == null)
                            lock.wait();
                    }

                    payService.registerCallback(mCallback);

                    // Blocks this worker thread until the remote service returns its result
                    // string.
                    String strRet = payService.pay(psyinfo);

                    Log.d(TAG, "服务端支付结果：" + strRet);

                    mbPaying = false;

                    payService.unregisterCallback(mCallback);

                    // Unbound after every payment, which is why payService is cleared next.
                    mActivity.getApplicationContext().unbindService(mSecurePayConnection);
                    payService = null;

                    mHandlerCallback.obtainMessage(Constants.RQF_PAY, strRet)
                            .sendToTarget();

                } catch (Exception e) {
                    // An exception's toString text is sent under the same RQF_PAY code as a normal
                    // result, so receivers see a string either way.
                    e.printStackTrace();
                    mbPaying = false;

                    mHandlerCallback.obtainMessage(Constants.RQF_PAY,
                            e.toString()).sendToTarget();
                }
            }
        }).start();

        return true;
    }

    /**
     * 建立服务
     */
    private final ServiceConnection mSecurePayConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            try {
                synchronized (lock) {
                    payService = IPayService.Stub.asInterface(service);
                    lock.notify();
                }
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            }
        }

        public void onServiceDisconnected(ComponentName className)
        {
            // Clearing the reference makes the next pay bind again.
            payService = null;
        }
    };

    /**
     * 相当于Activity之间跳转
     */
    private final IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {

        public void startActivity(String packageName, String className,
                                  int iCallingPid, Bundle bundle) throws RemoteException
        {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);

            // A missing bundle is replaced so that CallingPid can always be attached.
            if (bundle == null)
                bundle = new Bundle();

            try {
                bundle.putInt("CallingPid", iCallingPid);
                intent.putExtras(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            intent.setClassName(packageName, className);
            mActivity.startActivity(intent);
            // Passing 0 for both animations starts the activity with no transition animation.
            mActivity.overridePendingTransition(0, 0);
        }

        public boolean isHideLoadingScreen() throws RemoteException
        {
            return true;
        }

        @Override
        public void payEnd(boolean arg0, String arg1) throws RemoteException {
            // Only the code "200" is forwarded, and any other value is ignored. A null arg1 would
            // throw here.
            if (arg1.equals("200")){
                mHandlerCallback.obtainMessage(Constants.RQF_PAY_LOADING, arg1)
                        .sendToTarget();
            }
        }

    };
}
