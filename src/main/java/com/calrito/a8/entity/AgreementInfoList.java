/*
 * Serializable holder for the array of quick-pay agreements, so the whole set can travel as one
 * Intent or Bundle extra.
 */
package com.calrito.a8.entity;

import java.io.Serializable;

/**
 * 快捷支付签约信息
 */
public class AgreementInfoList implements Serializable {
    /**
     * A fixed id keeps saved instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private AgreementInfoListItem[] agreementInfoList;//签约列表

    public AgreementInfoListItem[] getAgreementInfoList() {
        return agreementInfoList;
    }

    public void setAgreementInfoList(AgreementInfoListItem[] agreementInfoList) {
        this.agreementInfoList = agreementInfoList;
    }
}
