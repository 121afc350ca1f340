/*
 * Stand-in for com.umeng.update.UpdateConfig (the Umeng auto-update SDK), which no registry
 * serves: a plain stand-in holding the debug switch that UmengUpdateAgent's logging reads.
 */
package com.umeng.update;

/**
 * 友盟自动更新的配置（替身）
 */
public class UpdateConfig {

    static final String TAG = "UmengUpdate";

    private static boolean debug = false;

    private UpdateConfig() {
    }

    /**
     * 打开调试日志
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    static boolean isDebug() {
        return debug;
    }
}
