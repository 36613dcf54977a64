/*
 * Holds a user-info reply: the recode and remsg strings plus one nested DataBean with the profile
 * fields. Every profile field is a String, balance and member_time included, so any arithmetic or
 * date handling has to parse it first. The two toString methods chain, so printing the outer bean
 * also prints every field of the nested one.
 */
package com.example.garbagecollection.bean;

/**
 * 用户信息
 */
public class UserInfoBean {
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

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so this does not throw when
        // data is absent; otherwise data contributes its own toString output.
        return "UserInfoBean{" +
                "recode='" + recode + '\'' +
                ", remsg='" + remsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Profile record nested in the reply. All eight fields stay null until set, and isstaff is
     * kept as a String rather than a boolean, so any check on it compares text.
     */
    public static class DataBean {
        private String user_id;
        private String nickname;
        private String image;
        private String phone;
        private String balance;
        private String member_time;
        private String isstaff;
        private String qrcode;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getMember_time() {
            return member_time;
        }

        public void setMember_time(String member_time) {
            this.member_time = member_time;
        }

        public String getIsstaff() {
            return isstaff;
        }

        public void setIsstaff(String isstaff) {
            this.isstaff = isstaff;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        @Override
        public String toString() {
            // Prints every field with single quotes around its value, for example user_id='1'; a
            // null value appears as 'null' inside the quotes.
            return "DataBean{" +
                    "user_id='" + user_id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", image='" + image + '\'' +
                    ", phone='" + phone + '\'' +
                    ", balance='" + balance + '\'' +
                    ", member_time='" + member_time + '\'' +
                    ", isstaff='" + isstaff + '\'' +
                    ", qrcode='" + qrcode + '\'' +
                    '}';
        }
    }
}
