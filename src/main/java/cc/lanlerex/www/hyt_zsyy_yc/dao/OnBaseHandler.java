package cc.lanlerex.www.hyt_zsyy_yc.dao;

import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * NetWork.basePost / baseGet 的回调，都在主线程调用，子类覆盖需要的方法（并调用 super）。
 * 顺序：onStart → onFinish → onSuccess 或 onFailure（结果常在 onFinish 之后到）；
 * NetWork 在 onFinish 一秒后调用 onTimeOut，已收到或随后收到结果时不调用。没有网络时只有 noNetWork → onFinish。
 */
public class OnBaseHandler {

    public void onStart() {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    /**
     * Subclasses that call super get this generic toast as well as their own.
     */
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        ToastBreak.showToast("请求失败，请稍后再试");
    }

    public void onFinish() {
    }

    /**
     * 请求结束一秒后仍没有结果：连不上服务器、超时，或服务器返回了错误的 JSON
     */
    public void onTimeOut() {
        // Subclasses that call super show this toast too.
        ToastBreak.showToast("连接服务器失败，请稍后再试");
    }

    public void noNetWork() {
        ToastBreak.showToast("网络不可用，请检查网络设置");
    }
}
