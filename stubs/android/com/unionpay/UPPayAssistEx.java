// Stand-in for the UnionPay payment plugin's com.unionpay.UPPayAssistEx (not served by Maven
// Central). No payment is made: startPayByJAR opens the given pay activity (the stand-in
// com.unionpay.uppay.PayActivity) for a result, and that activity answers "cancel" (or "fail" for
// an empty transaction number) in the "pay_result" extra the caller's onActivityResult reads.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code of the pay activity. */
    private static final int REQUEST_PAY = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
