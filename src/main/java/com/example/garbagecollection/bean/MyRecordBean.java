/*
 * Recycling-record response: a status code and a list of records, with no remsg.
 */
package com.example.garbagecollection.bean;

import java.util.List;

/**
 * 我的回收记录
 */
public class MyRecordBean {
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

    /**
     * One record: an int id, two time strings (release_time and account_time), and weight, price
     * and type as text. Any arithmetic on weight or price needs parsing first, and a missing key
     * leaves the field null.
     */
    public static class DataBean {
        private int id;
        private String release_time;
        private String account_time;
        private String weight;
        private String price;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getAccount_time() {
            return account_time;
        }

        public void setAccount_time(String account_time) {
            this.account_time = account_time;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
