// Stand-in for the Umpay quick-pay SDK's com.umpay.quickpay.UmpPayInfoBean (not served by Maven
// Central): the card holder details the app hands to UmpayQuickPay.requestPayWithBind.
package com.umpay.quickpay;

import java.io.Serializable;

public class UmpPayInfoBean implements Serializable {

    private String cardHolder;
    private String editFlag;
    private String identityCode;

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }
}
