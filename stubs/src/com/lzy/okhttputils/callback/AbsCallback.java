/*
 * Stand-in for com.lzy.okhttputils.callback.AbsCallback (okhttp-utils by jeasonlzy), which no
 * registry serves: the callback base class of this stand-in's PostRequest.execute. Order of the
 * calls: onBefore (main thread) -> parseNetworkResponse (worker thread) -> onResponse or onError
 * (main thread) -> onAfter (main thread, always, also when the request was cancelled).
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

    /**
     * 请求开始前，主线程
     */
    public void onBefore(PostRequest request) {
    }

    /**
     * 把服务器（或缓存）的响应解析成 T，子线程；抛出异常则回调 onError
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * 解析成功，主线程。isFromCache 为 true 时 t 来自缓存，response 为 null
     */
    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    /**
     * 请求失败或解析失败，主线程。response 在没有收到响应时为 null
     */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    /**
     * 请求结束（成功、失败、取消都会回调），主线程
     */
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
    }
}
