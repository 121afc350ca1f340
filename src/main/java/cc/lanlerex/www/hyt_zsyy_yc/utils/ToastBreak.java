package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cc.lanlerex.www.hyt_zsyy_yc.App;

/**
 * 同一时间只显示一个 Toast：新的提示会取消上一个
 */
public class ToastBreak {

    private static Toast toast;
    private static Handler mainHandler;

    private ToastBreak() {
    }

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text) || App.getContext() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            // 从子线程调用时转到主线程
            synchronized (ToastBreak.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    private static void show(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
