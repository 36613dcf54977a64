// 替身（stand-in）：代替 OkGo 的 com.lzy.okgo.callback.StringCallback。
// 回调都在主线程：有 HTTP 应答时 onSuccess（body 为应答文本），请求失败时 onError。
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    //请求失败（网络不通等），body 为 null
    public void onError(Response<String> response) {
    }
}
