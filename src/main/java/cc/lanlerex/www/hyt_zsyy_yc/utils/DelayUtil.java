package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.os.Handler;

/**
 * 超时接口，处理超时
 */
public class DelayUtil{

    private Handler handler = new Handler();
    private Runnable runnable;

    //执行超时操作
    public void doDelay(long detime,Runnable runnable){
        this.runnable = runnable;
        handler.postDelayed(this.runnable,detime);
    }

    //释放
    public void release(){
        handler.removeCallbacks(runnable);

    }
}
