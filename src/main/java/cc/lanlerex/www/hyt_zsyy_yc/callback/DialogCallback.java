/*
 * Request callback that shows a wait dialog while a request runs and unwraps the server's
 * code/msg/data envelope. parseNetworkResponse turns a body with code "200" into T, or throws
 * ServerException carrying msg. onError then passes null to onResponse and shows one toast, and
 * onAfter closes the dialog, so onResponse must handle a null result.
 */
package cc.lanlerex.www.hyt_zsyy_yc.callback;

import android.app.Activity;

import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 带等待对话框的请求回调。
 * 服务器的返回格式为 {"code":"200","msg":"...","data":...}：
 * code 为 "200" 时把 data 用 Gson 解析成 T 交给 onResponse（String.class 得到 data 的原文；
 * data 为空时得到 null，String.class 则得到 msg）；
 * 其他 code、网络失败（且没有缓存）、解析失败时，onResponse 收到 null，并提示错误信息。
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {

    /**
     * One Gson instance is shared by every callback.
     */
    private static final Gson GSON = new Gson();

    private final Type type;
    private final WaitUtil dialog;

    public DialogCallback(Activity activity, Class<T> clazz) {
        // The cast chooses the Type constructor; passing String.class selects the raw-text
        // branches below.
        this(activity, (Type) clazz);
    }

    /**
     * Use this constructor for generic targets, such as a list of beans, which a Class object
     * cannot express.
     */
    public DialogCallback(Activity activity, Type type) {
        this.type = type;
        // The dialog is bound to the activity given here, so each callback instance serves one
        // screen.
        dialog = new WaitUtil(activity);
    }

    @Override
    public void onBefore(PostRequest request) {
        dialog.showWait();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws Exception {
        // The body is read as text once and must be a JSON object. For example,
        // {"code":"200","msg":"ok","data":{"uid":"7"}} read with User.class yields a User whose
        // uid is "7".
        JsonObject root = JsonParser.parseString(response.body().string()).getAsJsonObject();
        String msg = root.get("msg").getAsString();
        // code is compared as text, and getAsString turns a numeric 200 into "200", so both forms
        // pass; any other code, e.g. "500", throws with the server's msg.
        if (!"200".equals(root.get("code").getAsString())) {
            throw new ServerException(msg);
        }
        JsonElement data = root.get("data");
        if (data == null || data.isJsonNull()) {
            // With String.class and no data, the result is msg itself, e.g. "ok"; any other target
            // type gets null.
            return type == String.class ? (T) msg : null;
        }
        if (type == String.class) {
            // A string primitive comes back unquoted, e.g. "abc", while an object or array comes
            // back as its JSON text.
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return GSON.fromJson(data, type);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        if (e instanceof ServerException) {
            // 服务器的提示更具体：先交给页面（页面可能提示笼统的错误），再提示服务器的 msg
            onResponse(isFromCache, null, call.request(), response);
            // ToastBreak cancels the previous toast, so the one shown last is the one that stays
            // visible.
            ToastBreak.showToast(e.getMessage());
        } else {
            // 网络或解析错误：先给笼统的提示，页面若有自己的提示则覆盖它
            ToastBreak.showToast(e instanceof IOException ? "网络连接失败，请稍后再试" : "数据解析错误");
            onResponse(isFromCache, null, call.request(), response);
        }
    }

    @Override
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        // The dialog opened in onBefore is closed only here.
        dialog.cancelWait();
    }

    /**
     * 服务器返回的 code 不是 "200"，message 为服务器的 msg
     */
    private static class ServerException extends Exception {
        ServerException(String msg) {
            super(msg);
        }
    }
}
