/*
 * Stand-in for com.lzy.okhttputils.OkHttpUtils (okhttp-utils by jeasonlzy), which no registry
 * serves: a small replacement on okhttp3 with the calls the app makes. The OkHttpClient takes the
 * JVM's proxy setting (http.proxyHost / http.proxyPort) by itself; answers arrive on the main
 * thread; the cache of CacheMode.REQUEST_FAILED_READ_CACHE is the SharedPreferences "okhttputils_cache".
 */
package com.lzy.okhttputils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 网络请求入口：OkHttpUtils.post(url).tag(..).params(..).execute(callback)
 */
public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private static Application context;

    public final OkHttpClient client = new OkHttpClient();
    // 主线程的 Handler，所有回调都经由它送达
    public final Handler delivery = new Handler(Looper.getMainLooper());
    private String debugTag;

    public static void init(Application app) {
        context = app;
    }

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 打开调试日志，tag 为 Logcat 的标签
     */
    public OkHttpUtils debug(String tag) {
        debugTag = tag;
        return this;
    }

    /**
     * 取消 tag 相同的请求：它们只再回调 onAfter
     */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * 缓存：cacheKey → 上一次成功的响应体
     */
    public SharedPreferences cache() {
        return context.getSharedPreferences("okhttputils_cache", Context.MODE_PRIVATE);
    }

    public void log(String msg) {
        if (debugTag != null) {
            Log.d(debugTag, msg);
        }
    }
}
