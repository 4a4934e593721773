/*
 * Holds the reply to a bet or a group-buy launch: PublicService.phoneBuy and the first phoneHemai
 * overload both parse their JSON into it with fastjson through the setters. Status, balance and
 * bonus stay strings, so callers compare or parse them themselves, and keys absent from the reply
 * stay null.
 */
package com.calrito.a8.entity;

/**
 * 投注结果
 */
public class TouZhuJieGuo {
    private String status;//状态码
    private String message;//提示信息
    private String balance;//账户余额
    private String caijin;//彩金
    private String term;//期号
    private String lotteryType;//彩种

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. Null fields print as the text null, so a partly
        // filled reply still prints in full.
        return "TouZhuJieGuo [status=" + status + ", message=" + message
                + ", balance=" + balance + ", caijin=" + caijin + ", term="
                + term + ", lotteryType=" + lotteryType + "]";
    }

}
