/*
 * Holds a user's name, phone, identity number and bank details as six strings with plain
 * accessors.
 */
package com.calrito.a8.entity;

/**
 * 用户钱包与绑定信息
 */
public class PhoneUserInfo {
    /**
     * Setters accept any string, including null, and getters return exactly what was stored; no
     * format checking or masking happens in this class.
     */
    private String name;//真实姓名
    private String phone;//手机号
    /**
     * bank and bankcode are kept apart from bankno, and nothing here checks that they refer to the
     * same account.
     */
    private String bankno;//银行卡号
    private String bank;//开户银行
    private String idno;//身份证号
    private String bankcode;//银行编号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }
}
