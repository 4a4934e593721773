// Stand-in for the Umpay quick-pay SDK's com.umpay.quickpay.UmpayQuickPay (not served by Maven
// Central). No payment is made: requestPayWithBind opens the stand-in
// com.umpay.quickpay.UmpayActivity for a result under the caller's request code, and it answers
// unpaid through the "umpResultCode" / "umpResultMessage" extras the caller reads ("0000" would
// mean paid and is never given).
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;

public class UmpayQuickPay {

    public static void requestPayWithBind(Activity activity, String tradeNo, String cardId,
            String bankCardType, String userId, UmpPayInfoBean payInfo, int requestCode) {
        Intent intent = new Intent(activity, UmpayActivity.class);
        intent.putExtra("tradeNo", tradeNo);
        intent.putExtra("cardId", cardId);
        intent.putExtra("bankCardType", bankCardType);
        intent.putExtra("userId", userId);
        intent.putExtra("payInfo", payInfo);
        activity.startActivityForResult(intent, requestCode);
    }
}
