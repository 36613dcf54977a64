/*
 * Status code and message only; there is no payload to read.
 */
package com.example.garbagecollection.bean;

/**
 * 发布回收请求的返回
 */
public class IssueBean {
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
