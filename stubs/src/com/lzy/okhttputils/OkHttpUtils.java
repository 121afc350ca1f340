/*
 * Stand-in for com.lzy.okhttputils.OkHttpUtils (okhttp-utils by jeasonlzy), which no registry
 * serves: a small working replacement built on okhttp3 3.14.9 with the calls the app makes:
 * init(Application), getInstance().debug(String), getInstance().cancelTag(Object), post(String).
 * Requests go out through one OkHttpClient, which takes the JVM's proxy setting
 * (http.proxyHost / http.proxyPort) by itself; no proxy is set here. Answers are delivered on the
 * main thread. The cache for CacheMode.REQUEST_FAILED_READ_CACHE is kept in memory and in the
 * app's SharedPreferences ("okhttputils_cache").
 */
package com.lzy.okhttputils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okhttputils.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 网络请求入口：OkHttpUtils.post(url).tag(..).params(..).execute(callback)
 */
public class OkHttpUtils {

    private static final String CACHE_PREFS = "okhttputils_cache";
    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_WRITE_TIMEOUT_SECONDS = 30;

    private static Application context;
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler delivery;
    private final Map<String, String> memoryCache = new ConcurrentHashMap<>();
    private volatile String debugTag;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        delivery = new Handler(Looper.getMainLooper());
    }

    /**
     * 在 Application.onCreate 中调用，记下应用的 Context（用于持久化缓存）
     */
    public static void init(Application app) {
        context = app;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 打开调试日志，tag 为 Logcat 的标签
     */
    public OkHttpUtils debug(String tag) {
        debugTag = tag;
        return this;
    }

    /**
     * 取消所有 tag 相同的请求；被取消的请求不再回调 onResponse / onError，只回调 onAfter
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * POST 表单请求
     */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 主线程的 Handler，所有回调都经由它送达
     */
    public Handler getDelivery() {
        return delivery;
    }

    /**
     * 读取 key 下保存的响应体，没有则为 null
     */
    public String getCache(String key) {
        if (key == null) {
            return null;
        }
        String body = memoryCache.get(key);
        if (body == null && context != null) {
            body = prefs().getString(key, null);
            if (body != null) {
                memoryCache.put(key, body);
            }
        }
        return body;
    }

    /**
     * 在 key 下保存一次成功的响应体
     */
    public void putCache(String key, String body) {
        if (key == null || body == null) {
            return;
        }
        memoryCache.put(key, body);
        if (context != null) {
            prefs().edit().putString(key, body).apply();
        }
    }

    public void log(String msg) {
        String tag = debugTag;
        if (tag != null) {
            Log.d(tag, msg);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }
}
