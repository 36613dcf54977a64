/*
 * Status code and message only; success is judged by recode alone.
 */
package com.example.garbagecollection.bean;

/**
 * 发送短信验证码的返回
 */
public class RegisterVerBean {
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
