/*
 * Plain holder for an array of BankListItem, one entry per supported bank.
 */
package com.calrito.a8.entity;

/**
 * 快捷支付银行列表
 */
public class BankList {
    private BankListItem[] bankList;//银行列表

    public BankListItem[] getBankList() {
        return bankList;
    }

    public void setBankList(BankListItem[] bankList) {
        this.bankList = bankList;
    }
}
