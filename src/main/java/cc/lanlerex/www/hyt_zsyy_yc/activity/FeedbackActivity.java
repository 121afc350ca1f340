/*
 * Sends user feedback together with a contact string. The submit handler shows a wait indicator,
 * checks that both fields are non-blank, and posts the stored user id with the content and
 * contact. The response handler closes the screen on success or shows the server's message. The
 * wait indicator is cancelled on every path, so it does not stay up after a validation failure or
 * a finished request.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.lanlerex.www.hyt_zsyy_yc.R;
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

public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.feedback)
    private EditText content;
    @ViewInject(R.id.email)
    private EditText email;
    @ViewInject(R.id.submit)
    private Button submit;
    private WaitUtil waitUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        waitUtil=new WaitUtil(this);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is shown before validation, so each validation branch below must
                // cancel it again.
                waitUtil.showWait();
                final String _content = content.getText().toString();
                final String _email = email.getText().toString();
                // trim() makes input made only of spaces count as empty.
                if (_content.trim().equals("")) {
                    ToastBreak.showToast("请输入内容");
                    waitUtil.cancelWait();
                } else if (_email.trim().equals("")) {
                    ToastBreak.showToast("请输入联系方式");
                    waitUtil.cancelWait();
                } else {
                    RequestParams params = new RequestParams();
                    // The user id comes from stored preferences, not from this screen.
                    params.put("uid", SharePreferenceUtil.instance().getId());
                    params.put("content", _content);
                    params.put("contact", _email);
                    NetWork.basePost("http://api.clinic.example/"+"users/feedback/add", params, new OnBaseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            JsonData<com.alibaba.fastjson.JSONObject> jd = new JsonData<com.alibaba.fastjson.JSONObject>(response, com.alibaba.fastjson.JSONObject.class);
                            // When jd.val() holds, the field is cleared and the activity finishes.
                            // Otherwise the message carried in the response is shown and the user
                            // can try again.
                            if (jd.val()) {
                                ToastBreak.showToast("信息已经收到，我们会尽快回复您");
                                content.setText("");
                                finish();
                            } else {
                                ToastBreak.showToast(jd.getMessage());
                            }
                            waitUtil.cancelWait();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            ToastBreak.showToast("请求失败，请稍后再试");
                            waitUtil.cancelWait();
                        }

                        // Runs after either success or failure, so on both paths the indicator is
                        // cancelled a second time.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            waitUtil.cancelWait();
                        }
                    });
                }
            }
        });
    }

    /**
     * Public and taking a View, which is the signature Android needs for a click handler named in
     * a layout's onClick attribute; it just closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
