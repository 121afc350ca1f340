/*
 * Shows the user registration agreement from a static layout, with a back button that closes the
 * screen.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户注册协议
 */
public class RegisterUserAgreementActivity extends BaseActivity {
    @ViewInject(R.id.rl_agreement_back)
    private RelativeLayout rlAgreementBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_agreement);
        // This runs after setContentView so that rlAgreementBack is found in the inflated layout;
        // run earlier, the field stays null and the next line throws.
        ViewUtils.inject(this);
        rlAgreementBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
