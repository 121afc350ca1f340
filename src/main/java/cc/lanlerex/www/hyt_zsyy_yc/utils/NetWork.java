/*
 * Sends GET and POST requests through the shared client from HttpImpl and forwards each callback
 * of the JSON response handler to an OnBaseHandler. A static map of URLs acts as an in-flight set:
 * a request is only sent when its URL is not already pending, and the entry is removed on success,
 * failure, finish or when there is no network. With no connection the handler gets noNetWork then
 * onFinish and nothing is sent. Each request also owns a DelayUtil that may report onTimeOut one
 * second after onFinish.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import cc.lanlerex.www.hyt_zsyy_yc.dao.HttpImpl;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 基础请求工具
 */
public class NetWork {

    /**
     * Shared by basePost and baseGet and keyed by the full URL, so a pending GET also blocks a
     * POST to the same URL, whatever the params.
     */
    private static Map<String, String> postUrl = new HashMap<>();

    /**
     * 基础请求,用于所有请求
     */
    public static void basePost(final String baseUrl, RequestParams params, final OnBaseHandler onBaseHandler) {
        // A second call with a URL still pending returns at once without calling any method of
        // onBaseHandler.
        if (!postUrl.containsKey(baseUrl)) {
            postUrl.put(baseUrl, baseUrl);
            if (IsConnect.isNetworkConnected()) {
                HttpImpl.get().getClient().post(baseUrl, params, new JsonHttpResponseHandler() {
                    // One DelayUtil per request, so releasing it cannot cancel another request's
                    // timeout.
                    private DelayUtil delayUtil = new DelayUtil();

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        onBaseHandler.onSuccess(statusCode, headers, response);
                        // onTimeOut fires only if neither onSuccess nor onFailure releases
                        // delayUtil before, or within one second after, onFinish.
                        delayUtil.release();
                        if (postUrl.containsKey(baseUrl)) {
                            postUrl.remove(baseUrl);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        onBaseHandler.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onBaseHandler.onFinish();
                        if (postUrl.containsKey(baseUrl)) {
                            postUrl.remove(baseUrl);
                        }
                        // By the time onTimeOut runs the URL is already free, so a new request to
                        // it would be sent.
                        delayUtil.doDelay(1000, new Runnable() {
                            @Override
                            public void run() {
                                onBaseHandler.onTimeOut();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        onBaseHandler.onFailure(statusCode, headers, responseString, throwable);
                        delayUtil.release();
                        if (postUrl.containsKey(baseUrl)) {
                            postUrl.remove(baseUrl);
                        }
                    }
                });
            } else {
                // Without a network the pending entry is dropped at once so a later call can try
                // again; onStart is never called on this path.
                onBaseHandler.noNetWork();
                onBaseHandler.onFinish();
                if (postUrl.containsKey(baseUrl)) {
                    postUrl.remove(baseUrl);
                }
            }
        }
    }

    /**
     * Same flow as basePost but sends a GET with no parameters, sharing the same pending-URL map.
     */
    public static void baseGet(final String baseUrl, final OnBaseHandler onBaseHandler) {
        if (!postUrl.containsKey(baseUrl)) {
            postUrl.put(baseUrl, baseUrl);
            if (IsConnect.isNetworkConnected()) {
                HttpImpl.get().getClient().get(baseUrl, new JsonHttpResponseHandler(){
                    private DelayUtil delayUtil = new DelayUtil();

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        onBaseHandler.onSuccess(statusCode, headers, response);
                        delayUtil.release();
                        if (postUrl.containsKey(baseUrl)) {
                            postUrl.remove(baseUrl);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        onBaseHandler.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onBaseHandler.onFinish();
                        if (postUrl.containsKey(baseUrl)) {
                            postUrl.remove(baseUrl);
                        }
                        delayUtil.doDelay(1000, new Runnable() {
                            @Override
                            public void run() {
                                onBaseHandler.onTimeOut();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        onBaseHandler.onFailure(statusCode, headers, responseString, throwable);
                        delayUtil.release();
                        if (postUrl.containsKey(baseUrl)) {
                            postUrl.remove(baseUrl);
                        }
                    }
                });
            } else {
                onBaseHandler.noNetWork();
                onBaseHandler.onFinish();
                if (postUrl.containsKey(baseUrl)) {
                    postUrl.remove(baseUrl);
                }
            }
        }
    }



}
