package cc.lanlerex.www.hyt_zsyy_yc.dao;

import android.util.Log;

import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * NetWork.basePost / baseGet 的回调，各方法都在主线程调用，子类覆盖需要的方法（并调用 super）。
 * 顺序：onStart → onFinish → onSuccess 或 onFailure（loopj 在子线程解析 JSON，所以结果常在 onFinish 之后到）；
 * NetWork 在 onFinish 一秒后调用 onTimeOut，收到结果时会撤销它。
 * 没有网络时只有 noNetWork → onFinish。
 */
public class OnBaseHandler {

    private static final String TAG = "OnBaseHandler";

    // 本次请求是否已收到 onSuccess / onFailure
    private boolean answered;

    /**
     * 请求开始
     */
    public void onStart() {
        answered = false;
    }

    /**
     * 服务器返回了 JSON 对象（HTTP 2xx）
     */
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        answered = true;
    }

    /**
     * 请求失败，服务器返回了内容但不是成功的 JSON 对象（如 HTTP 错误页、非 JSON 文本）
     */
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        answered = true;
        Log.w(TAG, "request failed, status " + statusCode + ": " + throwable);
        ToastBreak.showToast("请求失败，请稍后再试");
    }

    /**
     * 请求结束（成功、失败都会调用）
     */
    public void onFinish() {
    }

    /**
     * 请求结束一秒后仍没有结果：连不上服务器、超时，或服务器返回了错误的 JSON
     */
    public void onTimeOut() {
        if (!answered) {
            Log.w(TAG, "no answer from the server");
            ToastBreak.showToast("连接服务器失败，请稍后再试");
        }
    }

    /**
     * 没有网络连接，请求没有发出
     */
    public void noNetWork() {
        ToastBreak.showToast("网络不可用，请检查网络设置");
    }
}
