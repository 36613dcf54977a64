package com.example.garbagecollection.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {
    //扫码请求码
    public static final int SCAN_REQUEST_CODE = 100;
    //选图请求码
    public static final int SELECT_IMAGE_REQUEST_CODE = 101;
}
