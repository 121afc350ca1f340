/*
 * Reports whether the device has an active network that is connected, using the application
 * context; having no active network counts as not connected.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cc.lanlerex.www.hyt_zsyy_yc.App;

/**
 * 网络连接判断（需要 ACCESS_NETWORK_STATE 权限）
 */
public class IsConnect {

    public static boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
