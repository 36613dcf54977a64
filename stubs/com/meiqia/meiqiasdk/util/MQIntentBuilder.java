// 替身（stand-in）：代替美洽客服 SDK 的 com.meiqia.meiqiasdk.util.MQIntentBuilder。
// build() 返回打开替身聊天界面 MQConversationActivity 的 Intent。
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MQIntentBuilder {
    private Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, MQConversationActivity.class);
    }
}
