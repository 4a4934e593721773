/*
 * Carries the same three String fields and accessors as Expert_Buy_Succ. It differs only in class
 * name and in the label its toString prints.
 */
package com.calrito.a8.entity;

public class Expert_Buy_repeat {
    @Override
    public String toString() {
        return "Expert_Buy_repeat{" +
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
     * These fields are separate from Expert_Buy_Succ's. Nothing links the two classes, so a value
     * set on one never appears on the other.
     */
    private String balance;
    private String amID;
    private String caijin;
}
