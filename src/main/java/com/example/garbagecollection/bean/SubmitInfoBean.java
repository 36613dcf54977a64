/*
 * Holds a server reply as two strings, recode and remsg, both null until set; nothing here checks
 * or interprets either value.
 */
package com.example.garbagecollection.bean;

/**
 * 申请二维码的返回
 */
public class SubmitInfoBean {
    private String recode;
    private String remsg;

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
}
