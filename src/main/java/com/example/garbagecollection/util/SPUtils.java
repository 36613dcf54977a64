/*
 * Reads and writes two values in the private preference file garbage_config, looked up through the
 * application context on every call. apply writes to disk in the background but updates memory at
 * once, so a read right after a save already sees the new value.
 */
package com.example.garbagecollection.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.garbagecollection.MyApplicon;

/**
 * 本地保存：登录的token和是否同意过首次协议
 */
public class SPUtils {
    private static final String FILE_NAME = "garbage_config";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_STATE = "state";

    private static SharedPreferences getSp() {
        return MyApplicon.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    //获取token，没有时返回""
    public static String getToken() {
        return getSp().getString(KEY_TOKEN, "");
    }

    //保存token，退出时传""
    public static void saveToken(String token) {
        getSp().edit().putString(KEY_TOKEN, token).apply();
    }

    //是否已同意协议，没有时返回false
    public static boolean getState() {
        return getSp().getBoolean(KEY_STATE, false);
    }

    //保存同意协议的状态
    public static void saveState(boolean state) {
        getSp().edit().putBoolean(KEY_STATE, state).apply();
    }
}
