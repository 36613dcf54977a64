/*
 * Holds an upload reply as an int code, which is 0 until set, and a msg string.
 */
package com.example.garbagecollection.bean;

/**
 * 上传收款二维码的返回，code 为 1 表示成功
 */
public class UploadQrBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
