/*
 * Password-reset screen: the user asks for an SMS verification code for a phone number, then
 * submits the code, the phone and the new password twice. A code request validates the number,
 * sends it through the asynchronous NetWork helper and, on a valid reply, starts a 60-second
 * countdown on the request button. The sending flag is shared by the click listener and the
 * response handler and blocks a second request while one is in flight. The countdown Handler and
 * Runnable live in fields so onDestroy can cancel them, and submission posts the form through
 * OkHttpUtils.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.callback.DialogCallback;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONObject;

public class AlertPasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.user_vcode)
    private EditText user_vcode;

    @ViewInject(R.id.user_phone)
    private EditText user_phone;

    @ViewInject(R.id.user_password)
    private EditText user_password;

    @ViewInject(R.id.user_passwordconfirm)
    private EditText user_passwordconfirm;

    @ViewInject(R.id.geain_vcode)
    private TextView geain_vcode;

    @ViewInject(R.id.sub_btn)
    private Button sub_btn;

    @ViewInject(R.id.rl_password_back)
    private RelativeLayout alertPwdBack;
    /**
     * Created by startDescCount; it stays null until a code request succeeds, which onDestroy
     * checks.
     */
    private Handler timer;
    /**
     * Countdown tick that reposts itself each second; kept in a field so onDestroy can remove it.
     */
    private Runnable update;


    /**
     * True from a validated tap until the request's onFinish; a tap while it is true is ignored.
     */
    private Boolean sending = false;
    /**
     * Seconds left in the countdown, reset to 60 at each start.
     */
    private short count = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_password);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        // sendVcode runs while sending is still false, so the listener it returns is the one
        // attached.
        geain_vcode.setOnClickListener(sendVcode());//获取验证码
        sub_btn.setOnClickListener(this);
        alertPwdBack.setOnClickListener(this);
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordAlert() {

        // The fields are read once and the checks below run in order, so only the first failure is
        // reported. Code and phone are trimmed, but the password is not, so a password of only
        // spaces passes the empty check.
        String code = user_vcode.getText().toString();
        String phone = user_phone.getText().toString();
        String password = user_password.getText().toString();
        String password_confirm = user_passwordconfirm.getText().toString();

        // 验证验证码
        if (code.trim().equals("")) {
            ToastBreak.showToast("请输入验证码");
        }else if (phone.trim().equals("")){
            ToastBreak.showToast("请输入手机号");
        }else if (password.equals("")){
            ToastBreak.showToast("请输入密码");
        }else if(!password.equals(password_confirm)){
            ToastBreak.showToast("两次密码不一致，请检查");
        }else{
            // Tagged with this activity. Success is judged only by a non-null body: any returned
            // string counts as a change, and the screen closes.
            OkHttpUtils.post("https://hospital-api.example/users/password/alert")
                    .tag(this)
                    .params("code", code)
                    .params("phone", phone)
                    .params("password", password)
                    .execute(new DialogCallback<String>(this, String.class) {
                        @Override
                        public void onResponse(boolean isFromCache, String data, Request request, Response response) {
                            if(data!=null){
                                ToastBreak.showToast("密码修改成功");
                                AlertPasswordActivity.this.finish();
                            }else{
                                ToastBreak.showToast("修改失败");
                            }
                        }
                    });

        }

    }


    /**
     * The sending check is repeated inside onClick because the flag changes long after this
     * listener is created.
     */
    private View.OnClickListener sendVcode() {
        if (sending) {
            return null;
        } else {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sending) {
                        return;
                    }
                    String phone_str = user_phone.getText().toString();
                    // The number must be exactly 11 digits starting with 13, 14, 15, 17 or 18. For
                    // example, 13812345678 passes, while 16812345678 and 1381234567 fail.
                    boolean flag = false;
                    // 校验手机号码
                    if (TextUtils.isEmpty(phone_str)) {
                        ToastBreak.showToast("请输入手机号");
                        flag = false;
                    } else if (!Pattern.matches("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$", phone_str)) {
                        ToastBreak.showToast("手机号码格式不正确");
                        flag = false;
                    } else {
                        flag = true;
                    }
                    if (flag) {
                        // Set before the request goes out so a fast second tap returns early; only
                        // onFinish clears it.
                        sending = true;
                        WaitUtil waitUtil = new WaitUtil(AlertPasswordActivity.this);
                        send(phone_str, waitUtil);
                    }
                }
            };
        }
    }

    /**
     * 开始倒计时
     */
    private void startDescCount() {
        // A new Handler bound to the calling thread's looper; the button stays unclickable until
        // the countdown ends.
        timer = new Handler();
        count = 60;
        geain_vcode.setClickable(false);
        update = new Runnable() {

            @Override
            public void run() {

                // Trace from 60: the ticks show 59 down to 0, then one more tick finds 0 and
                // restores the button, about 61 seconds after the start.
                if (count >= 1) {
                    count--;
                    geain_vcode.setText("已发送(" + count + "s)");
                    timer.postDelayed(update, 1000);

                } else {
                    geain_vcode.setText("重新发送");
                    geain_vcode.setClickable(true);

                }
            }

        };
        timer.postDelayed(update, 1000);
    }

    /**
     * 发送验证码
     */
    private void send(String phone_str, final WaitUtil waitUtil) {
        // 显示进度条
        waitUtil.showWait();
        // 设置路径
        String url = "https://hospital-api.example/" + "users/verify-code/send/:phone".replace(":phone", phone_str);
        // 声明对象
        RequestParams params = new RequestParams();
        // 发起请求
        NetWork.basePost(url, params, new OnBaseHandler() {

            // The countdown starts only when the reply validates; otherwise the server's message
            // is shown and the button stays usable.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // 解析json格式
                JsonData<String> jd = new JsonData<String>(response, String.class);
                if (jd.val()) {
                    ToastBreak.showToast("验证码发送成功");
                    startDescCount();

                } else {
                    ToastBreak.showToast(jd.getMessage());
                }
                waitUtil.cancelWait();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                waitUtil.cancelWait();
            }

            // This is the only place that clears sending, so a new request becomes possible after
            // success or failure. The wait dialog is dismissed here as well as in the other
            // callbacks.
            @Override
            public void onFinish() {
                super.onFinish();
                waitUtil.cancelWait();
                sending = false;
            }

            // Shows a toast only; resetting sending is left to onFinish.
            @Override
            public void noNetWork() {
                super.noNetWork();
                ToastBreak.showToast("无法连接服务器，请检查网络设置");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null unless a countdown started; removing update stops a pending tick from
        // touching views after destroy.
        if (timer != null) {
            timer.removeCallbacks(update);
        }
    }

    /**
     * Handles only the submit button and the back area; the code button has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sub_btn:
                submitPasswordAlert();
                break;
            case R.id.rl_password_back:
                this.finish();
                break;
        }
    }
}
