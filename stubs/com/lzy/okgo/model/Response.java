// 替身（stand-in）：代替 OkGo 的 com.lzy.okgo.model.Response，只保留 App 调用的 body()。
package com.lzy.okgo.model;

public class Response<T> {
    private T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
