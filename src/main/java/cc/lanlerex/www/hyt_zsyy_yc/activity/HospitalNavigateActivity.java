/*
 * Displays one hospital's web page, with the layout and page segment fixed by the constructor: the
 * no-argument constructor picks navigation, and subclasses pass their own. onCreate inflates the
 * layout, injects the views, wires the back button and loads the page for the "hid" extra.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 医院导航（HospitalDetailActivity 用同样的方式显示医院介绍）
 */
public class HospitalNavigateActivity extends BaseActivity {
    @ViewInject(R.id.rl_hospital_page_back)
    private RelativeLayout rlHospitalPageBack;
    @ViewInject(R.id.wv_hospital_page)
    private WebView webView;
    private int layout;
    private String page;

    /**
     * Android creates activities through the no-argument constructor, so a subclass must pass its
     * layout and page from its own no-argument constructor.
     */
    public HospitalNavigateActivity() {
        this(R.layout.activity_hospital_navigate, "navigation");
    }

    protected HospitalNavigateActivity(int layout, String page) {
        this.layout = layout;
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Injection must follow setContentView, or the annotated fields stay null.
        ViewUtils.inject(this);
        rlHospitalPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);    //设置js可用
        webView.setWebViewClient(new WebViewClient());    //页面里的链接仍在本页打开
        // The path ends in users/hospital/, the page and the hid extra, e.g. page "detail" with
        // hid "12" ends in users/hospital/detail/12. A missing extra is concatenated as the text
        // "null".
        webView.loadUrl("http://api.clinic.example/" + "users/hospital/" + page + "/" + getIntent().getStringExtra("hid"));
    }
}
