/*
 * Gson model for the user's communities: a status code and a list, with no remsg field. Gson maps
 * keys to field names, so renaming a field stops it being filled unless it gets a SerializedName.
 */
package com.example.garbagecollection.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的小区（用 Gson 解析，字段名就是 JSON 的键）
 */
public class HousBean {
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
        /**
         * id is an int here while community_id is a string; MyHouseBean stores its id as a string.
         */
        private int id;
        private String name;
        private String community_id;
        /**
         * The JSON key default is a Java keyword, so the field is called defaultX and mapped back
         * by this annotation. It is a string, not a boolean.
         */
        @SerializedName("default")
        private String defaultX;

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

        public String getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(String community_id) {
            this.community_id = community_id;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }

        /**
         * Prints all four fields, which helps when logging the parsed list.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", community_id='" + community_id + '\'' +
                    ", defaultX='" + defaultX + '\'' +
                    '}';
        }
    }
}
