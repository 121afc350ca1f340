/*
 * Hosts the app's two tabs, a home fragment and a user fragment, which setTabSelection swaps into
 * one container while it switches the tab icons. The home tab opens on start. The user tab opens
 * only when the stored login flag is "1"; otherwise the login screen opens and this activity
 * finishes. Pressing back twice within two seconds finishes the activity and kills the process.
 * Resume and pause are reported to the analytics agent.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.fragment.MainFragment;
import cc.lanlerex.www.hyt_zsyy_yc.fragment.UserFragment;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;

import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout frameLayout;

    private MainFragment mainFragment;
    private UserFragment userFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Intent intent;
    private ImageView main, user;
    private String email;
    private String password;
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The manager must be set before setTabSelection(0) below, which begins a transaction on
        // it.
        fragmentManager = getSupportFragmentManager();
        initData();
        setTabSelection(0);

    }

    /**
     * 注释：初始化相应数据，也就是点击切换Fragment界面
     */
    private void initData() {
        frameLayout = (FrameLayout) findViewById(R.id.container);

        main = (ImageView) findViewById(R.id.iv_main);
        user = (ImageView) findViewById(R.id.iv_user);

        main.setOnClickListener(this);
        user.setOnClickListener(this);
        email = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("userpassword");
    }

    //检查用户是否登录
    private void isLogin() {
        // Only the flag "1" counts as logged in; "1".equalsIgnoreCase returns false for null, so a
        // missing flag also leads to the login screen.
        if ("1".equalsIgnoreCase(SharePreferenceUtil.instance().getIsLogin())) {
            setTabSelection(1);
        } else {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            MainActivity.this.finish();
        }
    }

    /**
     * Begins a fresh transaction on every call, since a committed one cannot be reused. Each
     * fragment is created once and then reused. An index other than 0 or 1 begins a transaction
     * that is never committed.
     */
    private void setTabSelection(int index) {
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                main.setImageResource(R.drawable.home_02);
                user.setImageResource(R.drawable.personal_02);
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
                fragmentTransaction.replace(R.id.container, mainFragment).commit();
                break;
            case 1:
                main.setImageResource(R.drawable.home_01);
                user.setImageResource(R.drawable.personal_01);
                if (userFragment == null) {
                    userFragment = new UserFragment();
                }
                fragmentTransaction.replace(R.id.container, userFragment).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main:
                setTabSelection(0);
                break;
            case R.id.iv_user:
                isLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断用户是否是点击回退键盘
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // startTime starts at 0, so the first back press always shows the prompt. Example:
            // after a prompt at 10000 ms, a press at 11500 is 1500 ms later and exits, while a
            // press at 12500 is 2500 ms later and prompts again, resetting startTime.
            if ((System.currentTimeMillis() - startTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.exit_app, Toast.LENGTH_SHORT).show();
                startTime = System.currentTimeMillis();
            } else {
                super.onKeyDown(keyCode, event);
                finish();
                // Ends the whole process right after finish, so nothing else in it keeps running.
                android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
            }
        }
        // Returns false for every key, and keys other than back never reach super.
        return false;

    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics calls are paired in onResume and onPause, each with this activity as
        // context.
        MobclickAgent.onResume(MainActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(MainActivity.this);
    }
}
