package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cc.lanlerex.www.hyt_zsyy_yc.App;

/**
 * 网络连接判断（需要 ACCESS_NETWORK_STATE 权限）
 */
public class IsConnect {

    private IsConnect() {
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkConnected() {
        Context context = App.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
