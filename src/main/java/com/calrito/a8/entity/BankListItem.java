/*
 * One supported bank, known only by its bank code, which BankListAdapter uses to pick the logo.
 */
package com.calrito.a8.entity;

/**
 * 快捷支付支持的银行
 */
public class BankListItem {
    private String bankCode;//银行编号

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
