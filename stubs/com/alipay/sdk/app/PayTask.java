// 替身（stand-in）：代替支付宝 SDK 的 com.alipay.sdk.app.PayTask。
// 支付宝是外部计费服务，这里连不上：payV2 不访问网络，总是答“未支付”（resultStatus 6001），从不报成功。
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
