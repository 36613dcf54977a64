/*
 * News list response with a status code and a list of items, and no message field.
 */
package com.example.garbagecollection.bean;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsInfoBean {
    private String recode;
    private List<NewsBean> data;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public List<NewsBean> getData() {
        return data;
    }

    public void setData(List<NewsBean> data) {
        this.data = data;
    }

    /**
     * One item with title, detail and image, all stored as the strings the server sends.
     */
    public static class NewsBean {
        private String title;
        private String detail;
        private String image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
