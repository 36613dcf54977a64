/*
 * Status code, message and data. data is a list even though each entry holds only one introduce
 * string.
 */
package com.example.garbagecollection.bean;

import java.util.List;

/**
 * 首页简介
 */
public class PriefBean {
    private String recode;
    private String remsg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Single-field entry, read as getData().get(i).getIntroduce().
     */
    public static class DataBean {
        private String introduce;

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }
}
