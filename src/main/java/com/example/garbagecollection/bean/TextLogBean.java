package com.example.garbagecollection.bean;

/**
 * 验证码登录的返回：和密码登录一样带回 token
 */
public class TextLogBean extends PassLoginBean {
}
