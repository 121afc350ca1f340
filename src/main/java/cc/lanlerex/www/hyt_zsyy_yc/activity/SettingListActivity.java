/*
 * Settings menu screen: one click handler routes the back bar and three buttons by view id.
 * Depending on the id, it finishes the screen, opens the password-change or feedback screen, or
 * shows a toast for customer service.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingListActivity extends BaseActivity {
    @ViewInject(R.id.rl_setting_back) private RelativeLayout settingBack;
    @ViewInject(R.id.btn_modify_password) private Button    modifyPwd;
    @ViewInject(R.id.btn_custom_service) private Button     customService;
    @ViewInject(R.id.btn_feedback) private Button           feedback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        ViewUtils.inject(this);
        // Listeners are attached only after injection, since the button fields are null until
        // ViewUtils.inject runs.
        initData();
    }

    private void initData() {
        modifyPwd.setOnClickListener(new MyClickListener());
        customService.setOnClickListener(new MyClickListener());
        feedback.setOnClickListener(new MyClickListener());
        settingBack.setOnClickListener(new MyClickListener());
    }

    /**
     * Each view gets its own instance, but the listener holds no state, so the view id alone
     * decides the action; an id outside the switch does nothing.
     */
    class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.rl_setting_back:
                    finish();
                    break;
                case R.id.btn_modify_password:
                    startActivity(new Intent(SettingListActivity.this, AlertPasswordActivity.class));
                    break;
                case R.id.btn_custom_service:
                    ToastBreak.showToast("正在开发中哦");
                    break;
                case R.id.btn_feedback:
                    startActivity(new Intent(SettingListActivity.this, FeedbackActivity.class));
                    break;
            }
        }
    }
}
