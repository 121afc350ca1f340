/*
 * Shows one doctor's profile. The header fields and avatar come from the HotExpert passed in the
 * launching intent, a WebView loads the doctor's description page, and a list shows schedule
 * entries fetched from the server. onCreate runs these steps in a fixed order because each later
 * step reads the hotExpert field that initData sets. The list adapter must also exist before the
 * network reply tries to refresh it. The schedule list is filled in place when the reply arrives.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.ExpertDoctorDetilAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.HotExpert;
import cc.lanlerex.www.hyt_zsyy_yc.bean.ScheduleDoctor;
import cc.lanlerex.www.hyt_zsyy_yc.callback.DialogCallback;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 名医详情查询
 */
public class HotExpertDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_doctor_detail_back)
    private RelativeLayout rlDoctorDetailBack;

    private HotExpert hotExpert;

    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;
    @ViewInject(R.id.doctor_dept)
    private TextView doctor_dept;
    @ViewInject(R.id.doctor_hospital)
    private TextView doctor_hospital;

    @ViewInject(R.id.doctor_avatar)
    private ImageView avatar;

    @ViewInject(R.id.webView3)
    private WebView webView;

    @ViewInject(R.id.doctor_detail_list)
    private ListView doctor_detail_list;

    private List<ScheduleDoctor> datas = new ArrayList<>();

    private ExpertDoctorDetilAdapter expertDoctorDetilAdapter;


    private RequestManager glideRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        // Injection must run before initData, since every @ViewInject field stays null until this
        // call fills it from the layout set just above.
        ViewUtils.inject(this);
        initData();
        getHotExperInfo();
        initNetworkDatas();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The intent extra under key "doctor" is the only source of the doctor; the WebView load
        // and the schedule request both read this field.
        hotExpert = (HotExpert) getIntent().getSerializableExtra("doctor");
        doctor_name.setText(hotExpert.getDoctorName());
        doctor_dept.setText(hotExpert.getDeptName());
        doctor_hospital.setText(hotExpert.getHospitalName());

        glideRequest = Glide.with(this);
        // The avatar value is appended to the base address, and the image passes through
        // GlideCircleTransform before it is set on the avatar view.
        glideRequest.load("http://api.clinic.example/"+hotExpert.getAvatar())
                .fallback(R.drawable.user_icon)
                .transform(new GlideCircleTransform(this)).into(avatar);

        // The adapter is built over the datas list, which initNetworkDatas later clears and
        // refills before calling notifyDataSetChanged.
        expertDoctorDetilAdapter = new ExpertDoctorDetilAdapter(this, datas);
        doctor_detail_list.setAdapter(expertDoctorDetilAdapter);

        rlDoctorDetailBack.setOnClickListener(this);
    }

    private void getHotExperInfo() {

        WebSettings webSettings = webView.getSettings();
        //让WebView能执行javascript
        webSettings.setJavaScriptEnabled(true);
        //让javascript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                return true;
            }
        });
        // substring(1) drops the first character of the description before it is appended to the
        // base address, so "xabc" loads base + "abc"; an empty description makes substring throw.
        webView.loadUrl("http://api.clinic.example/"+hotExpert.getDescription().substring(1));
    }

    private void initNetworkDatas() {
        // The ":did" placeholder is replaced by the doctor id, so id "42" gives the path
        // users/doctor/detail/42 after the base address.
        String URL = "http://api.clinic.example/" + "users/doctor/detail/:did".replace(":did", hotExpert.getDoctor_id());
        OkHttpUtils.post(URL)
                .execute(new DialogCallback<HotExpert>(this, HotExpert.class) {
                    @Override
                    public void onResponse(boolean isFromCache, HotExpert hotExpert, Request request, Response response) {
                        if (hotExpert != null) {
                            List<ScheduleDoctor> list = hotExpert.getSchedule();
                            // A missing or empty schedule keeps any rows already shown and only
                            // shows a toast; a null reply shows the network-error toast instead.
                            if (list!=null && list.size()>0) {
                                datas.clear();
                                datas.addAll(list);
                                expertDoctorDetilAdapter.notifyDataSetChanged();
                            } else {
                                ToastBreak.showToast("该医生暂时没有预约信息");
                            }
                        } else {
                            ToastBreak.showToast("网络请求错误");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back bar is the only view this class registers for clicks, so any click here closes
        // the screen.
        finish();
    }
}
