/*
 * Parsed response that carries only a status code and a message. recode is a string, so checks
 * compare text such as "200", not numbers.
 */
package com.example.garbagecollection.bean;

/**
 * 余额开通会员的返回
 */
public class AccPayBean {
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
     * Prints both fields for logging; a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "AccPayBean{" +
                "recode='" + recode + '\'' +
                ", remsg='" + remsg + '\'' +
                '}';
    }
}
