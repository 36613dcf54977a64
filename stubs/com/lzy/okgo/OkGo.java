// 替身（stand-in）：代替 OkGo 网络库（com.lzy.okgo.OkGo），该库不在任何仓库中提供。
// 只有 App 调用到的成员；请求经 OkHttp 3.14.9 真实发出。
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    //发起一个 POST 请求
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }
}
