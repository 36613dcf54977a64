/*
 * Status code and message only; recode is text and is compared as a string.
 */
package com.example.garbagecollection.bean;

/**
 * 更换绑定手机的返回
 */
public class ChangePhoneBean {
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

    /**
     * Prints both fields for logging; a null field prints as null.
     */
    @Override
    public String toString() {
        return "ChangePhoneBean{" +
                "recode='" + recode + '\'' +
                ", remsg='" + remsg + '\'' +
                '}';
    }
}
