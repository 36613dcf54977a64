/*
 * Lazily creates one shared instance in a synchronized getter and removes the JPush alias, passing
 * a counter that starts at 1 and rises by one per call.
 */
package com.example.garbagecollection.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送工具
 */
public class ImPushUtil {
    private static ImPushUtil instance;
    //每次操作的序号
    private int sequence = 1;

    private ImPushUtil() {
    }

    public static synchronized ImPushUtil getInstance() {
        if (instance == null) {
            instance = new ImPushUtil();
        }
        return instance;
    }

    //退出登录时删除别名
    public void deleteAlis(Context context) {
        JPushInterface.deleteAlias(context, sequence++);
    }
}
