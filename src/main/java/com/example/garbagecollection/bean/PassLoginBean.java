/*
 * Login response: a status code, a message and a nested data object whose only field is token.
 */
package com.example.garbagecollection.bean;

/**
 * 密码登录的返回
 */
public class PassLoginBean {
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
     * Wrapped in an object, so the token is read as getData().getToken(). data is null when the
     * key is missing.
     */
    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
