package com.example.garbagecollection.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 全局常量
 */
public class Constant {
    //微信api
    public static IWXAPI wx_api;
    //后台开关，true时显示会员、代理和支付宝
    public static boolean isSwitch;
}
