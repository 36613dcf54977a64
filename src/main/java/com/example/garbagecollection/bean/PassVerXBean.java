/*
 * Status code, message and data, where data is one plain string rather than an object.
 */
package com.example.garbagecollection.bean;

/**
 * 验证码校验的返回，data 是通过校验的手机号
 */
public class PassVerXBean {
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
