/*
 * Mutable holder for the accoundId, accoundName and accoundAlipay values, each read and written
 * through a plain getter and setter; the strings stay null and the id stays 0 until set.
 */
package com.example.garbagecollection.event;

public class AccoundEvent {
    private String accoundAlipay;

    public String getAccoundAlipay() {
        return accoundAlipay;
    }

    public void setAccoundAlipay(String accoundAlipay) {
        this.accoundAlipay = accoundAlipay;
    }

    public int getAccoundId() {
        return accoundId;
    }

    public void setAccoundId(int accoundId) {
        this.accoundId = accoundId;
    }

    public String getAccoundName() {
        return accoundName;
    }

    public void setAccoundName(String accoundName) {
        this.accoundName = accoundName;
    }

    private int accoundId;
    private String accoundName;
}
