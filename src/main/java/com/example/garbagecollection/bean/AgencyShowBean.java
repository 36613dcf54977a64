/*
 * Status code, message and data. data is kept as raw strings, one JSON text per member, so each
 * entry must be parsed again before its fields can be read.
 */
package com.example.garbagecollection.bean;

/**
 * 代理界面：我推荐的会员，data 每一项是一段 JSON 文本
 */
public class AgencyShowBean {
    private String recode;
    private String remsg;
    private String[] data;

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

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    /**
     * Nested model with nickname, earnings and member_time, all kept as strings. The data field is
     * typed String[], not a list of this class, so parsing the response never fills it directly.
     */
    public static class DataBean {
        private String nickname;
        private String earnings;
        private String member_time;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getEarnings() {
            return earnings;
        }

        public void setEarnings(String earnings) {
            this.earnings = earnings;
        }

        public String getMember_time() {
            return member_time;
        }

        public void setMember_time(String member_time) {
            this.member_time = member_time;
        }
    }
}
