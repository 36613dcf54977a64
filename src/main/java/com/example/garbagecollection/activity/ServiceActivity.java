package com.example.garbagecollection.activity;

/**
 * 用户服务协议（注册页打开）：即关于页面的类型 0
 */
public class ServiceActivity extends MyAboutShowActivity {
}
