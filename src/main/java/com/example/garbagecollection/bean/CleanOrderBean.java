/*
 * Response for the cleaner's order list: a status code, a message and a list of orders. Every
 * order field, order_id and time included, is kept as a string just as the JSON delivers it, so no
 * number or date parsing happens here.
 */
package com.example.garbagecollection.bean;

import java.util.List;

/**
 * 保洁员的订单列表
 */
public class CleanOrderBean {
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
     * One order. The address is split into address and addressinfo, and the order also holds the
     * contact phone and name and a time string. A missing key leaves its field null.
     */
    public static class DataBean {
        private String order_id;
        private String address;
        private String addressinfo;
        private String phone;
        private String time;
        private String name;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressinfo() {
            return addressinfo;
        }

        public void setAddressinfo(String addressinfo) {
            this.addressinfo = addressinfo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
