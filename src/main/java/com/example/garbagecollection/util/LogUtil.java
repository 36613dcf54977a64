/*
 * Sends messages to Logcat under the tag app; String.valueOf turns null into the text null, so a
 * null argument never reaches Log.
 */
package com.example.garbagecollection.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "app";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    //打印任意对象，比如网络请求的Response
    public static void e(Object obj) {
        Log.e(TAG, String.valueOf(obj));
    }
}
