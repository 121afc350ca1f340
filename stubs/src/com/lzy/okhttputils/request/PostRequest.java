/*
 * Stand-in for com.lzy.okhttputils.request.PostRequest (okhttp-utils by jeasonlzy), which no
 * registry serves: a form POST with tag, params, cacheMode, cacheKey and execute.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POST 表单请求
 */
public class PostRequest {

    private final String url;
    private final Request.Builder request = new Request.Builder();
    private final FormBody.Builder form = new FormBody.Builder();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        request.tag(tag);
        return this;
    }

    public PostRequest params(String key, String value) {
        form.add(key, value);
        return this;
    }

    public PostRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public PostRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /**
     * 异步执行请求（在主线程调用）
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.log("POST " + url);
        utils.client.newCall(request.url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // REQUEST_FAILED_READ_CACHE：网络失败时改用上一次成功的结果
                String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE
                        ? utils.cache().getString(cacheKey, null) : null;
                if (cached == null) {
                    deliver(call, false, null, e, callback);
                } else {
                    utils.log("POST " + url + " uses cache " + cacheKey);
                    deliver(call, true, cached, null, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(call, false, body.string(), null, callback);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * 在子线程把 text 解析成 T（text 为 null 时报告 e），再到主线程回调；被取消的请求只回调 onAfter
     */
    private <T> void deliver(final Call call, final boolean isFromCache, String text, Exception e,
                             final AbsCallback<T> callback) {
        T t = null;
        if (text != null) {
            try {
                t = callback.parseNetworkResponse(new Response.Builder().request(call.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(null, text)).build());
                // Only REQUEST_FAILED_READ_CACHE reads or writes a cache in this stub. The
                // okhttp-utils library also acts on its other cache modes, such as
                // FIRST_CACHE_THEN_REQUEST and IF_NONE_CACHE_REQUEST, which this stub treats like
                // NO_CACHE.
                if (!isFromCache && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    OkHttpUtils.getInstance().cache().edit().putString(cacheKey, text).apply();
                }
            } catch (Exception pe) {
                e = pe;
            }
        }
        final T result = t;
        final Exception error = e;
        OkHttpUtils.getInstance().delivery.post(() -> {
            if (!call.isCanceled()) {
                if (error == null) {
                    callback.onResponse(isFromCache, result, call.request(), null);
                } else {
                    callback.onError(isFromCache, call, null, error);
                }
            }
            callback.onAfter(isFromCache, result, call, null, error);
        });
    }
}
