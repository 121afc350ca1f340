/*
 * Stand-in for com.umeng.update.UmengUpdateAgent (the Umeng auto-update SDK), which no registry
 * serves and whose service no longer exists: a plain stand-in. update(Context) checks nothing
 * remote and always finds no update; it only logs (when UpdateConfig.setDebug(true)) that the
 * installed version is the newest.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * 友盟自动更新（替身：永远没有新版本）
 */
public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;

    private UmengUpdateAgent() {
    }

    /**
     * 是否只在 Wi-Fi 下检查更新
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /**
     * 检查更新：本替身没有更新服务，结果总是“已是最新版本”
     */
    public static void update(Context context) {
        if (UpdateConfig.isDebug()) {
            String pkg = context != null ? context.getPackageName() : "?";
            Log.d(UpdateConfig.TAG, "update check for " + pkg + " (onlyWifi=" + updateOnlyWifi
                    + "): no update, the installed version is the newest");
        }
    }
}
