// Stand-in for the UnionPay payment plugin's com.unionpay.uppay.PayActivity (not served by Maven
// Central). Nothing is paid: it finishes at once with "pay_result" = "cancel", or "fail" when no
// transaction number ("tn") came with the intent. Needs an <activity> entry in the manifest.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        Intent data = new Intent();
        data.putExtra("pay_result", TextUtils.isEmpty(tn) ? "fail" : "cancel");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
