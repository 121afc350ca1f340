/*
 * Application subclass that publishes itself through static fields for code that has no Context,
 * and sets up the HTTP client and analytics once when the process starts.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Application;
import android.content.Context;

import com.lzy.okhttputils.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

public class App extends Application {
    public static  String currentUserNick = "";
    public static  Long BANNER_REFRESH=0L;
    public static App instance;
    public static Context context;
    public final String PREF_USERNAME = "username";

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references are assigned first, so getContext and getInstance return this
        // object from here on; before onCreate runs they are null.
        context = this;
        instance = this;

        OkHttpUtils.init(this);
        //以下都不是必须的，根据需要自行选择
        OkHttpUtils.getInstance()
                .debug("OkHttpUtils")                                              //是否打开调试
                ;



        // Turns off the analytics library's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);

    }


    public static Context getContext() {
        return context;
    }

    public static App getInstance() {
        return instance;
    }
}
