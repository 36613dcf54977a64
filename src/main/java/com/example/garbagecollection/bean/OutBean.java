/*
 * Any response can be read through this class when only the outcome matters. recode is text, so
 * checks compare strings.
 */
package com.example.garbagecollection.bean;

/**
 * 通用返回：只看 recode 和 remsg
 */
public class OutBean {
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
        return "OutBean{" +
                "recode='" + recode + '\'' +
                ", remsg='" + remsg + '\'' +
                '}';
    }
}
