/*
 * Response wrapper whose data holds a single announcement string.
 */
package com.example.garbagecollection.bean;

/**
 * 代理公告
 */
public class AgencyDialogBean {
    private String recode;
    private String remsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data is mapped to a single object, not a list, so the announcement is read as
     * getData().getAnnouncement().
     */
    public static class DataBean {
        private String announcement;

        public String getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }
    }
}
