/*
 * Holds a membership-plan reply: a recode string and a list of plans. Each plan has an int id,
 * while month and price are kept as strings, so durations and prices need parsing before any sum
 * or comparison. The list stays null until set.
 */
package com.example.garbagecollection.bean;

import java.util.List;

/**
 * 会员套餐
 */
public class VipMunberBean {
    private String recode;
    private List<DataBean> data;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String month;
        private String price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
