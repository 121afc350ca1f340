/*
 * Login screen: after the layout is inflated and the annotated views are injected, one click
 * handler routes back, login and register by view id. login checks both inputs locally, then posts
 * them while a wait dialog shows. The handler's callbacks hide the dialog; on an accepted reply
 * they store the user and a login flag in SharePreferenceUtil, open MainActivity and close this
 * screen. A rejected reply shows the server's message and keeps the screen open.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.User;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_login_back)
    private RelativeLayout rlLoginBack;
    @ViewInject(R.id.login_phone)
    private EditText phone;
    @ViewInject(R.id.login_password)
    private EditText password;
    @ViewInject(R.id.login_btn)
    private Button loginBtn;
    @ViewInject(R.id.login_register_btn)
    private Button registerBtn;
    /**
     * Wait dialog used by login and by its callbacks; it is created in onCreate, so login cannot
     * run before it exists.
     */
    private WaitUtil waitUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection looks up views in the layout set on the line above, so it must follow
        // setContentView; until it runs the annotated fields are null and the listener calls below
        // would fail.
        ViewUtils.inject(this);
        waitUtil = new WaitUtil(this);
        rlLoginBack.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login_back:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_register_btn:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }

    /**
     * 用手机号和密码登录
     */
    private void login() {
        // The phone is trimmed, so input of only spaces counts as empty; the password is taken as
        // typed, spaces included.
        final String phone_str = phone.getText().toString().trim();
        final String password_str = password.getText().toString();
        // The checks run in order, so with both fields empty only the phone prompt shows and
        // nothing is sent.
        if (TextUtils.isEmpty(phone_str)) {
            ToastBreak.showToast("请输入手机号");
        } else if (TextUtils.isEmpty(password_str)) {
            ToastBreak.showToast("请输入密码");
        } else {
            RequestParams params = new RequestParams();
            params.put("phone", phone_str);
            params.put("password", password_str);
            // Shown before the request starts; every callback below that can end the request,
            // except noNetWork, calls cancelWait.
            waitUtil.showWait();
            NetWork.basePost("https://app.hospital.example/users/login", params, new OnBaseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    waitUtil.cancelWait();
                    JsonData<User> jd = new JsonData<>(response, User.class);
                    if (jd.val()) {
                        // The user bean is saved before the login flag is set to "1", so any
                        // screen that checks the flag finds the user already stored.
                        SharePreferenceUtil.instance().save(jd.getBean());
                        SharePreferenceUtil.instance().setIsLogin("1");
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("username", phone_str);
                        intent.putExtra("userpassword", password_str);
                        startActivity(intent);
                        // Finishing removes the login screen, so going back from MainActivity does
                        // not return here.
                        finish();
                    } else {
                        ToastBreak.showToast(jd.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    ToastBreak.showToast("无法访问服务器，请稍后再试");
                    waitUtil.cancelWait();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish also cancels the wait, so the dialog closes even on paths where
                    // neither result callback runs.
                    waitUtil.cancelWait();
                }

                @Override
                public void noNetWork() {
                    // super shows its own toast first; the wait dialog is not cancelled here and
                    // is left to onFinish.
                    super.noNetWork();
                    ToastBreak.showToast("无法连接服务器，请检查网络设置");
                }
            });
        }
    }
}
