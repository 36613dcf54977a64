/*
 * Response with a status code and one data object, and no remsg. The object holds a detail text,
 * an image string and a list of junk items; each item has a name, description, image and price,
 * all as strings.
 */
package com.example.garbagecollection.bean;

import java.util.List;

/**
 * 垃圾分类详情
 */
public class RubbishBean {
    private String recode;
    private DataBean data;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String detail;
        /**
         * The field and its accessors are spelled iamge, so the JSON key must use that spelling
         * for this field to be filled.
         */
        private String iamge;
        /**
         * Null when the key is absent, so code that loops over it must check first.
         */
        private List<JunkBean> junk;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getIamge() {
            return iamge;
        }

        public void setIamge(String iamge) {
            this.iamge = iamge;
        }

        public List<JunkBean> getJunk() {
            return junk;
        }

        public void setJunk(List<JunkBean> junk) {
            this.junk = junk;
        }

        /**
         * One item. price is text, so comparing or adding prices needs parsing first, and a
         * missing key leaves the field null.
         */
        public static class JunkBean {
            private String name;
            private String description;
            private String image;
            private String price;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
