/*
 * Splash screen: with a network connection it waits one second, opens the main screen and finishes
 * itself so Back does not return here. Without a connection it only shows a toast and stays on the
 * launch layout.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cc.lanlerex.www.hyt_zsyy_yc.activity.MainActivity;
import cc.lanlerex.www.hyt_zsyy_yc.utils.DelayUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.IsConnect;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

public class LaunchActivity extends AppCompatActivity {

    private DelayUtil delayUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        delayUtil = new DelayUtil();
        if(IsConnect.isNetworkConnected() ){
            delayUtil.doDelay(1000L, new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                    LaunchActivity.this.finish();
                }
            });
        }else{
            // Nothing is scheduled on this path, so the screen stays open until the user leaves.
            ToastBreak.showToast("亲，您的网络有问题哦");
        }

    }
}
