/*
 * JSON model of the account list response: a status code, a message and a list of accounts.
 * AddAccoundActivity reads recode to decide success and copies data into its adapter list; data
 * can be null, and that code checks for it.
 */
package com.example.garbagecollection.bean;

import java.util.List;

/**
 * 收款账号列表
 */
public class AccoundBean {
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
     * One account. Its id, name and alipay are the values copied into the AccoundEvent when a row
     * is picked.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String alipay;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }
    }
}
