package cc.lanlerex.www.hyt_zsyy_yc.dao;

import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * NetWork.basePost / baseGet 的回调，都在主线程调用，子类覆盖需要的方法（并调用 super）。
 * 顺序：onStart → onFinish → onSuccess 或 onFailure（结果常在 onFinish 之后到）；
 * NetWork 在 onFinish 一秒后调用 onTimeOut，收到结果时会撤销它。没有网络时只有 noNetWork → onFinish。
 */
public class OnBaseHandler {

    // 已收到 onSuccess / onFailure（结果早于 onFinish 时 onTimeOut 仍会被调用）
    private boolean answered;

    public void onStart() {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        answered = true;
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        answered = true;
        ToastBreak.showToast("请求失败，请稍后再试");
    }

    public void onFinish() {
    }

    /**
     * 请求结束一秒后仍没有结果：连不上服务器、超时，或服务器返回了错误的 JSON
     */
    public void onTimeOut() {
        if (!answered) {
            ToastBreak.showToast("连接服务器失败，请稍后再试");
        }
    }

    public void noNetWork() {
        ToastBreak.showToast("网络不可用，请检查网络设置");
    }
}
