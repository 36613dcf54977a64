/*
 * Status code, message and a community list. Each entry reuses MyHouseBean, so ids arrive here as
 * strings, unlike the int id in HousBean.DataBean.
 */
package com.example.garbagecollection.bean;

import java.util.List;

/**
 * 全部小区（添加、删除小区也用它解析）
 */
public class AddHouseBean {
    private String recode;
    private String remsg;
    private List<MyHouseBean> data;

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

    public List<MyHouseBean> getData() {
        return data;
    }

    public void setData(List<MyHouseBean> data) {
        this.data = data;
    }
}
