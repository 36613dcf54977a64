/*
 * Status code, message and data as one string. data is never parsed into a number here, so it can
 * be shown exactly as sent.
 */
package com.example.garbagecollection.bean;

/**
 * 可提现金额，data 是显示用的文字
 */
public class RemaningBean {
    private String recode;
    private String remsg;
    private String data;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getRemsg() {
        return remsg;
    }

    public void setRemsg(String remsg) {
        this.remsg = remsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
