// Stand-in for the ShengPay SDK's payment screen com.shengpay.smc.HybridClientActivity (not served
// by Maven Central). Nothing is paid: it finishes at once with result code 1002 and a
// "returnValue" JSON whose status is CANCEL (the user left without paying), or FAILED when the
// "orderInfo" extra is not an order JSON; "msg" says why and "orderNo" echoes the order. Needs an
// <activity> entry in the manifest.
package com.shengpay.smc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.shengpay.smc.enums.TransStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridClientActivity extends Activity {

    private static final int RESULT_PAY = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderInfo = getIntent().getStringExtra("orderInfo");
        JSONObject result = new JSONObject();
        try {
            try {
                JSONObject order = new JSONObject(orderInfo == null ? "" : orderInfo);
                result.put("status", TransStatus.CANCEL.name());
                result.put("msg", "用户取消支付");
                result.put("orderNo", order.optString("orderNo"));
            } catch (JSONException e) {
                result.put("status", TransStatus.FAILED.name());
                result.put("msg", "订单信息有误");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_PAY, new Intent().putExtra("returnValue", result.toString()));
        finish();
    }
}
