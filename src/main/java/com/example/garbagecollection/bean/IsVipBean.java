/*
 * Status code plus a nested status. There is no remsg, so a failed call carries no message to
 * show.
 */
package com.example.garbagecollection.bean;

/**
 * 扫码后查询是否会员，status 为 "2" 是会员
 */
public class IsVipBean {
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

    /**
     * status is text, so a check must compare it with the string "2". data is null when the key is
     * absent.
     */
    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
