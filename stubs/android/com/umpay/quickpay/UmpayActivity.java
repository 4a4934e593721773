// Stand-in for the Umpay quick-pay SDK's payment screen (not served by Maven Central). Nothing is
// paid: it finishes at once with "umpResultCode" 1001 (the user cancelled), or 1002 when no trade
// number came with the intent, plus a "umpResultMessage". Needs an <activity> entry in the
// manifest.
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class UmpayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (TextUtils.isEmpty(getIntent().getStringExtra("tradeNo"))) {
            data.putExtra("umpResultCode", "1002");
            data.putExtra("umpResultMessage", "交易号为空，支付未完成");
        } else {
            data.putExtra("umpResultCode", "1001");
            data.putExtra("umpResultMessage", "用户取消支付");
        }
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
