/*
 * Stand-in for net.tsz.afinal.FinalBitmap (the afinal library), which no registry serves. The app
 * only creates one (DeptAdapter) and never loads an image with it, so this holds just the
 * application context it was created with.
 */
package net.tsz.afinal;

import android.content.Context;

/**
 * 图片加载器（替身：只有 create）
 */
public class FinalBitmap {

    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public Context getContext() {
        return context;
    }
}
