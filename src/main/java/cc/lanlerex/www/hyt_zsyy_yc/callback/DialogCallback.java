package cc.lanlerex.www.hyt_zsyy_yc.callback;

import android.app.Activity;
import android.util.Log;

import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 带等待对话框的请求回调。
 * 服务器的返回格式为 {"code":"200","msg":"...","data":...}：
 * code 为 "200" 时把 data 用 Gson 解析成 T 交给 onResponse（String.class 得到 data 的原文；
 * data 为空时得到 null，String.class 则得到 msg）；
 * 其他 code、网络失败（且没有缓存）、解析失败时，onResponse 收到 null，并提示错误信息。
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {

    private static final String TAG = "DialogCallback";
    private static final String SUCCESS_CODE = "200";
    private static final Gson GSON = new Gson();

    private final Activity activity;
    private final Class<T> clazz;
    private final Type type;
    private WaitUtil dialog;

    public DialogCallback(Activity activity, Class<T> clazz) {
        this(activity, clazz, clazz);
    }

    public DialogCallback(Activity activity, Type type) {
        this(activity, null, type);
    }

    private DialogCallback(Activity activity, Class<T> clazz, Type type) {
        this.activity = activity;
        this.clazz = clazz;
        this.type = type;
        if (activity != null && !activity.isFinishing()) {
            dialog = new WaitUtil(activity);
        }
    }

    @Override
    public void onBefore(PostRequest request) {
        super.onBefore(request);
        // 界面已经在关闭时不再弹出对话框
        if (dialog != null && activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            try {
                dialog.showWait();
            } catch (RuntimeException e) {
                // 窗口已失效（WindowManager.BadTokenException）：不显示对话框，请求照常进行
                Log.w(TAG, "wait dialog not shown: " + e);
            }
        }
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        return parse(body == null ? null : body.string());
    }

    /**
     * 解析服务器的信封 {code, msg, data}
     */
    @SuppressWarnings("unchecked")
    private T parse(String text) throws Exception {
        if (text == null || text.trim().length() == 0) {
            throw new JsonParseException("服务器没有返回数据");
        }
        JsonElement rootElement = JsonParser.parseString(text);
        if (!rootElement.isJsonObject()) {
            throw new JsonParseException("返回的不是 JSON 对象: " + text);
        }
        JsonObject root = rootElement.getAsJsonObject();
        String code = asString(root.get("code"));
        String msg = asString(root.get("msg"));
        if (!SUCCESS_CODE.equals(code)) {
            throw new ServerException(code, msg);
        }
        JsonElement data = root.get("data");
        if (clazz == String.class) {
            if (data == null || data.isJsonNull()) {
                return (T) (msg != null ? msg : "");
            }
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (clazz != null) {
            return GSON.fromJson(data, clazz);
        }
        return GSON.fromJson(data, type);
    }

    private static String asString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        super.onError(isFromCache, call, response, e);
        Log.w(TAG, call.request().url() + ": " + e);
        if (e instanceof ServerException) {
            // 服务器的提示更具体：先交给页面（页面可能提示笼统的错误），再提示服务器的 msg
            ServerException se = (ServerException) e;
            onResponse(isFromCache, null, call.request(), response);
            ToastBreak.showToast(se.msg != null && se.msg.length() > 0 ? se.msg : "请求失败（" + se.code + "）");
        } else {
            // 网络或解析错误：先给笼统的提示，页面若有自己的提示则覆盖它
            ToastBreak.showToast(e instanceof IOException ? "网络连接失败，请稍后再试" : "数据解析错误");
            onResponse(isFromCache, null, call.request(), response);
        }
    }

    @Override
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        super.onAfter(isFromCache, t, call, response, e);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.cancelWait();
            } catch (RuntimeException ex) {
                // 界面已销毁，对话框窗口不在了
                Log.w(TAG, "wait dialog not dismissed: " + ex);
            }
        }
    }

    /**
     * 服务器返回的 code 不是 "200"
     */
    private static class ServerException extends Exception {
        private static final long serialVersionUID = 1L;

        final String code;
        final String msg;

        ServerException(String code, String msg) {
            super("code=" + code + ", msg=" + msg);
            this.code = code;
            this.msg = msg;
        }
    }
}
