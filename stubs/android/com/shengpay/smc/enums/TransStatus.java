// Stand-in for the ShengPay SDK's com.shengpay.smc.enums.TransStatus (not served by Maven
// Central): reads the "status" of the JSON returnValue that HybridClientActivity gives back.
// Anything that is not JSON counts as neither success nor failure.
package com.shengpay.smc.enums;

import org.json.JSONObject;

public enum TransStatus {
    SUCCESS, FAILED, CANCEL;

    public static boolean isSuccess(String returnValue) {
        return SUCCESS.name().equals(statusOf(returnValue));
    }

    public static boolean isFailed(String returnValue) {
        return FAILED.name().equals(statusOf(returnValue));
    }

    private static String statusOf(String returnValue) {
        try {
            return new JSONObject(returnValue).optString("status");
        } catch (Exception e) {
            return null;
        }
    }
}
