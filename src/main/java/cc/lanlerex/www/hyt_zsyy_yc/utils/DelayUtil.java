/*
 * Posts one delayed Runnable on a Handler and can cancel it; after release, later requests are
 * ignored.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.os.Handler;

/**
 * 超时接口，处理超时
 */
public class DelayUtil{

    private Handler handler = new Handler();
    private Runnable runnable;
    private boolean released;

    //执行超时操作（已释放则不再执行）
    public void doDelay(long detime,Runnable runnable){
        this.runnable = runnable;
        if (!released) {
            handler.postDelayed(this.runnable,detime);
        }
    }

    //释放
    public void release(){
        released = true;
        // Removes only the last Runnable stored.
        handler.removeCallbacks(runnable);

    }
}
