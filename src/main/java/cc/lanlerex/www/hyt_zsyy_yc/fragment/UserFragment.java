/*
 * Shows the user page: the stored user name and a circular avatar drawn from a bundled drawable,
 * plus three rows that the fragment handles itself as their click listener. The patient and
 * settings rows open their screens. The exit row clears the stored preferences before opening the
 * login screen, so the user is logged out first.
 */
package cc.lanlerex.www.hyt_zsyy_yc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.activity.LoginActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.PatientListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.SettingListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户界面
 */

public class UserFragment extends Fragment implements View.OnClickListener{
    @ViewInject(R.id.rl_more)
    private RelativeLayout rlMore;
    @ViewInject(R.id.user_name)
    private TextView username;
    @ViewInject(R.id.patient_manage)
    private RelativeLayout patientManage;
    @ViewInject(R.id.exit_btn)
    private RelativeLayout exit_btn;

    @ViewInject(R.id.avatar)
    private ImageView avatar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ViewUtils.inject(this, view);
        initData();
        return view;
    }

    private void initData() {
        // The name comes from the preference store once, when the view is created; it is not
        // refreshed on resume.
        username.setText(SharePreferenceUtil.instance().getUserName());

        patientManage.setOnClickListener(this);
        rlMore.setOnClickListener(this);
        exit_btn.setOnClickListener(this);

        // Glide loads the bundled icon and applies GlideCircleTransform before drawing it into the
        // avatar view.
        Glide.with(getContext())
                .load(R.drawable.user_icon)
                .transform(new GlideCircleTransform(getContext()))
                .into(avatar);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids other than these three rows do nothing.
        switch (v.getId()) {
            case R.id.patient_manage:
                startActivity(new Intent(App.getContext(), PatientListActivity.class));
                break;
            case R.id.rl_more:
                startActivity(new Intent(App.getContext(), SettingListActivity.class));
                break;
            case R.id.exit_btn:
                //退出登录
                SharePreferenceUtil.instance().clear();
                startActivity(new Intent(App.getContext(), LoginActivity.class));
                break;
            default:
                break;
        }
    }
}
