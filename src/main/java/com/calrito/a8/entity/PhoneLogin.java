/*
 * Holds a login reply: a status string, the balance and caijin amounts as text, and flag.
 */
package com.calrito.a8.entity;

/**
 * 登录返回结果
 */
public class PhoneLogin {
    /**
     * status is not an int, so a success check compares string content and must allow for null.
     */
    private String status;//状态码
    private String balance;//账户余额
    private String caijin;//彩金
    private String flag;//送三元标记

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCaijin() {
        return caijin;
    }

    public void setCaijin(String caijin) {
        this.caijin = caijin;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
