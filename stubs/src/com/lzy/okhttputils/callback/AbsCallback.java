/*
 * Stand-in for com.lzy.okhttputils.callback.AbsCallback (okhttp-utils by jeasonlzy), which no
 * registry serves: the callback of this stand-in's PostRequest.execute. Order: onBefore ->
 * parseNetworkResponse (worker thread) -> onResponse or onError -> onAfter (always, also when
 * cancelled); all but parseNetworkResponse on the main thread, with a null Response.
 */
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调的基类
 */
public abstract class AbsCallback<T> {

    public void onBefore(PostRequest request) {
    }

    /**
     * 把服务器（或缓存）的响应解析成 T；抛出异常则回调 onError
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
    }
}
