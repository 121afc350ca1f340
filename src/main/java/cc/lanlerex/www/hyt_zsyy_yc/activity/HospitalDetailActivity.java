package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 医院介绍
 */
public class HospitalDetailActivity extends BaseActivity {
    @ViewInject(R.id.rl_hospital_detail_back)
    private RelativeLayout rlHospitalDetailBack;
    @ViewInject(R.id.wv_hospital_detail)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail);
        ViewUtils.inject(this);
        rlHospitalDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String hid = getIntent().getStringExtra("hid");
        if (TextUtils.isEmpty(hid)) {
            ToastBreak.showToast("医院信息获取失败");
            finish();
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);    //设置js可用
        webView.setWebViewClient(new WebViewClient());    //页面里的链接仍在本页打开
        webView.loadUrl("http://api.clinic.example/" + "users/hospital/detail/:hid".replace(":hid", hid));
    }
}
