/*
 * Holds three String values, balance, amID and caijin, with plain accessors and a toString that
 * single-quotes each one.
 */
package com.calrito.a8.entity;

public class Expert_Buy_Succ {
    @Override
    public String toString() {
        return "Expert_Buy_Succ{" +
                "balance='" + balance + '\'' +
                ", amID='" + amID + '\'' +
                ", caijin='" + caijin + '\'' +
                '}';
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmID() {
        return amID;
    }

    public void setAmID(String amID) {
        this.amID = amID;
    }

    public String getCaijin() {
        return caijin;
    }

    public void setCaijin(String caijin) {
        this.caijin = caijin;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows. All three
     * start as null and print as 'null'.
     */
    private String balance;
    private String amID;
    private String caijin;
}
