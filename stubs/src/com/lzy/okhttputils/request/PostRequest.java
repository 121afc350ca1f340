/*
 * Stand-in for com.lzy.okhttputils.request.PostRequest (okhttp-utils by jeasonlzy), which no
 * registry serves: a form-encoded POST with tag, params, cacheMode, cacheKey and execute, run on
 * the OkHttpClient of this stand-in's OkHttpUtils; callbacks arrive on the main thread.
 */
package com.lzy.okhttputils.request;

import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POST 表单请求
 */
public class PostRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 添加表单参数；同名参数后者覆盖前者，值为 null 的参数不发送
     */
    public PostRequest params(String key, String value) {
        if (key != null) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
        }
        return this;
    }

    public PostRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return this;
    }

    public PostRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /**
     * 缓存用的 key：没有设置时用 url
     */
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    /**
     * 异步执行请求
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        runOnMain(utils, new Runnable() {
            @Override
            public void run() {
                callback.onBefore(PostRequest.this);
            }
        });

        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        if (tag != null) {
            builder.tag(tag);
        }
        utils.log("POST " + url + " " + params);

        utils.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.log("POST " + url + " failed: " + e);
                if (call.isCanceled()) {
                    deliverError(utils, false, call, null, e, callback);
                } else {
                    failed(utils, call, null, e, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                utils.log("POST " + url + " -> " + response.code());
                String text;
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        failed(utils, call, response, new IOException("HTTP " + response.code() + " " + response.message()), callback);
                        return;
                    }
                    text = response.body().string();
                } catch (IOException e) {
                    response.close();
                    failed(utils, call, response, e, callback);
                    return;
                }
                // 响应体已读出，换一个可再次读取的 body 交给解析
                ResponseBody old = response.body();
                Response copy = response.newBuilder()
                        .body(ResponseBody.create(old != null ? old.contentType() : JSON, text))
                        .build();
                T t;
                try {
                    t = callback.parseNetworkResponse(copy);
                } catch (Exception e) {
                    deliverError(utils, false, call, copy, e, callback);
                    return;
                }
                if (cacheMode != CacheMode.NO_CACHE) {
                    utils.putCache(getCacheKey(), text);
                }
                deliverResponse(utils, false, t, call, copy, callback);
            }
        });
    }

    /**
     * 网络请求失败：REQUEST_FAILED_READ_CACHE 模式下改用缓存
     */
    private <T> void failed(OkHttpUtils utils, Call call, Response response, Exception e, AbsCallback<T> callback) {
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
            String cached = utils.getCache(getCacheKey());
            if (cached != null) {
                utils.log("POST " + url + " uses cache " + getCacheKey());
                Response cacheResponse = new Response.Builder()
                        .request(call.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK (cache)")
                        .body(ResponseBody.create(JSON, cached))
                        .build();
                T t;
                try {
                    t = callback.parseNetworkResponse(cacheResponse);
                } catch (Exception pe) {
                    deliverError(utils, true, call, null, pe, callback);
                    return;
                }
                deliverResponse(utils, true, t, call, null, callback);
                return;
            }
        }
        deliverError(utils, false, call, response, e, callback);
    }

    private <T> void deliverResponse(OkHttpUtils utils, final boolean isFromCache, final T t, final Call call,
                                     final Response response, final AbsCallback<T> callback) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    callback.onAfter(isFromCache, null, call, response, null);
                    return;
                }
                try {
                    callback.onResponse(isFromCache, t, call.request(), response);
                } finally {
                    callback.onAfter(isFromCache, t, call, response, null);
                }
            }
        });
    }

    private <T> void deliverError(OkHttpUtils utils, final boolean isFromCache, final Call call,
                                  final Response response, final Exception e, final AbsCallback<T> callback) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    callback.onAfter(isFromCache, null, call, response, e);
                    return;
                }
                try {
                    callback.onError(isFromCache, call, response, e);
                } finally {
                    callback.onAfter(isFromCache, null, call, response, e);
                }
            }
        });
    }

    private static void runOnMain(OkHttpUtils utils, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            utils.getDelivery().post(runnable);
        }
    }
}
