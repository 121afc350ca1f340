/*
 * Shows one doctor's profile, passed in the launching intent. Name, department, hospital and a
 * round avatar are filled in directly, a web view loads a page addressed by the doctor's
 * description, and a POST request fetches the doctor's schedule. onCreate must bind the adapter to
 * the shared datas list before initDatas runs, because the response callback fills that same list
 * in place and then asks the adapter to redraw. A missing doctor extra closes the screen before
 * any view is set up or any request is made.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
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
import cc.lanlerex.www.hyt_zsyy_yc.bean.Doctor;
import cc.lanlerex.www.hyt_zsyy_yc.bean.HotExpert;
import cc.lanlerex.www.hyt_zsyy_yc.bean.ScheduleDoctor;
import cc.lanlerex.www.hyt_zsyy_yc.callback.DialogCallback;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;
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

public class DoctorDetailActivity extends BaseActivity {
    private Doctor doctor;
    @ViewInject(R.id.rl_doctor_detail_back)
    private RelativeLayout rlDoctorDetailBack;
    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;
    @ViewInject(R.id.doctor_dept)
    private TextView doctor_dept;
    @ViewInject(R.id.doctor_hospital)
    private TextView doctor_hospital;
    @ViewInject(R.id.doctor_detail_list)
    private ListView doctor_detail_list;
    private WaitUtil waitUtil;
    /**
     * Owned by this activity and handed to the adapter by reference, so new schedule rows appear
     * by clearing and refilling this list and then calling notifyDataSetChanged.
     */
    private List<ScheduleDoctor> datas = new ArrayList<>();
    private ExpertDoctorDetilAdapter expertDoctorDetilAdapter;
    @ViewInject(R.id.webView3)
    private WebView webView;
    @ViewInject(R.id.doctor_avatar)
    private ImageView avatar;
    private RequestManager glideRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        // The @ViewInject fields are looked up in the layout set on the line above, so injection
        // has to come after setContentView.
        ViewUtils.inject(this);
        waitUtil=new WaitUtil(this);
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
        // The return is needed because finish() does not stop this method; without it the lines
        // below would dereference the null doctor.
        if (doctor == null) {
            ToastBreak.showToast("专家信息获取失败");
            finish();
            return;
        }
        rlDoctorDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doctor_name.setText(doctor.getDoctorName());
        doctor_dept.setText(doctor.getDeptName());
        doctor_hospital.setText(doctor.getHospitalName());
        glideRequest=Glide.with(this);
        // Glide shows user_icon when the avatar model is null and crops the loaded image to a
        // circle before placing it in the avatar view.
        glideRequest.load(doctor.getAvatar()).fallback(R.drawable.user_icon).transform(new GlideCircleTransform(this)).into(avatar);
        expertDoctorDetilAdapter = new ExpertDoctorDetilAdapter(this, datas);
        doctor_detail_list.setAdapter(expertDoctorDetilAdapter);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);    //设置js可用
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);    //可以自动打开窗口
        // Each override here only defers to the default WebViewClient behaviour. Setting a client
        // at all still keeps link navigation inside this web view instead of passing it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        // The first character of the description is dropped and the rest is appended to the base
        // address, so a description "Xpath" loads base + "path".
        webView.loadUrl("http://api.clinic.example/" + doctor.getDescription().substring(1));
        initDatas();
    }
    private void initDatas(){
        // The ":did" placeholder is replaced with the doctor's id, so id "42" gives
        // "users/doctor/detail/42".
        String url = "users/doctor/detail/:did".replace(":did", doctor.getDoctor_id());
        OkHttpUtils.post("http://api.clinic.example/"+url).execute(new DialogCallback<HotExpert>(this, HotExpert.class) {
            @Override
            public void onResponse(boolean isFromCache, HotExpert data, Request request, Response response) {
                // There are three outcomes. A non-empty schedule replaces the rows, an empty or
                // null schedule keeps the current rows and shows a no-appointments toast, and a
                // null body shows a network-error toast.
                if (data != null) {
                    List<ScheduleDoctor> newData = data.getSchedule();
                    //行程表
                    if (newData != null && newData.size() > 0) {
                        datas.clear();
                        datas.addAll(newData);
                        expertDoctorDetilAdapter.notifyDataSetChanged();
                    }else{
                        ToastBreak.showToast("该医生暂时没有预约信息");
                    }
                } else {
                    ToastBreak.showToast("网络请求错误");
                }
            }
        });
    }

}
