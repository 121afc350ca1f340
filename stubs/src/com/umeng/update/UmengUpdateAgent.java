/*
 * Stand-in for com.umeng.update.UmengUpdateAgent (the Umeng auto-update SDK), which no registry
 * serves and whose service no longer exists: it never finds an update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
