/*
 * Keeps the application context and the current community, address and user id in static fields,
 * so any class can read them without holding the Application instance.
 */
package com.example.garbagecollection;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局的小区、地址和用户信息
 */
public class MyApplicon extends Application {
    private static Context context;
    //当前选择的小区
    public static String house = "默认小区";
    public static String house_id = "";
    //当前选择的地址
    public static String site;
    public static int site_id;
    //当前用户id
    public static String user_id;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null until onCreate has stored the context.
     */
    public static Context getContext() {
        return context;
    }
}
