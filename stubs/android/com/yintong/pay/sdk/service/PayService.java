// Stand-in for the Yintong (LianLian) pay SDK's com.yintong.pay.sdk.service.PayService (not served
// by Maven Central). No payment is made: pay(order) answers in the SDK's JSON result form with
// ret_code 1006 (the user cancelled the payment), echoing the order's partner, order number and
// amount; an order that is not JSON gets ret_code 1001 (bad order). ret_code "0000" (paid) is
// never given. Runs in the app's process; needs a <service> entry in the manifest.
package com.yintong.pay.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yintong.secure.customize.w500.IPayService;
import com.yintong.secure.customize.w500.IRemoteServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {

    private final IPayService.Stub binder = new IPayService.Stub() {

        private IRemoteServiceCallback callback;

        @Override
        public String pay(String orderInfo) {
            JSONObject result = new JSONObject();
            try {
                JSONObject order;
                try {
                    order = new JSONObject(orderInfo == null ? "" : orderInfo);
                } catch (JSONException e) {
                    order = null;
                }
                if (order == null) {
                    result.put("ret_code", "1001");
                    result.put("ret_msg", "商户请求参数校验错误");
                } else {
                    result.put("ret_code", "1006");
                    result.put("ret_msg", "用户中途取消支付操作");
                    result.put("oid_partner", order.optString("oid_partner"));
                    result.put("no_order", order.optString("no_order"));
                    result.put("money_order", order.optString("money_order"));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return result.toString();
        }

        @Override
        public void registerCallback(IRemoteServiceCallback cb) {
            callback = cb;
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback cb) {
            if (callback == cb) {
                callback = null;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
