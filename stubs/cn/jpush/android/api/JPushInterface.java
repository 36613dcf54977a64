// 替身（stand-in）：代替极光推送的 cn.jpush.android.api.JPushInterface。推送服务在外部，这里什么也不做。
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    //删除别名：替身不做任何事
    public static void deleteAlias(Context context, int sequence) {
    }
}
