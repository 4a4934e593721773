// Stand-in for the ShengPay SDK's com.shengpay.smc.enums.Stage (not served by Maven Central): the
// environment the app passes to HybridClientActivity.
package com.shengpay.smc.enums;

public enum Stage {
    PROD
}
