/*
 * Keeps one static Toast built from the application context. Each call cancels the current toast
 * before showing its own, so only the latest message stays visible.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.widget.Toast;

import cc.lanlerex.www.hyt_zsyy_yc.App;

/**
 * 同一时间只显示一个 Toast：新的提示会取消上一个
 */
public class ToastBreak {

    private static Toast toast;

    public static void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
