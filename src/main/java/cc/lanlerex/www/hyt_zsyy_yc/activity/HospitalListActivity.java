/*
 * Lists hospitals for the signed-in user and passes an "action" string from the intent to the
 * adapter. initDatas wires the views and an empty shared list before initNetwork posts the stored
 * user id. The callback can then refill that list and notify the adapter. The request runs once
 * per onCreate.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.HospitalAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Hospital;
import cc.lanlerex.www.hyt_zsyy_yc.bean.HospitalPage;
import cc.lanlerex.www.hyt_zsyy_yc.callback.DialogCallback;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class HospitalListActivity extends BaseActivity {
    private RelativeLayout rlHospitalBack;
    private ListView lvHospital;
    private List<Hospital> datas;
    private HospitalAdapter adapter;
    /**
     * getStringExtra returns null when "action" is absent, so after initDatas this field may be
     * null rather than the empty default.
     */
    private String action = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_list);
        initDatas();
        initNetwork();
    }
    private void initDatas(){
        rlHospitalBack = (RelativeLayout) findViewById(R.id.rl_hospital_back);
        rlHospitalBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvHospital = (ListView) findViewById(R.id.lv_hospital);
        datas = new ArrayList<Hospital>();
        action = getIntent().getStringExtra("action");
        adapter = new HospitalAdapter(this,datas,action);
        lvHospital.setAdapter(adapter);
    }
    private void initNetwork(){
        OkHttpUtils.post("http://api.clinic.example/"+"users/hospital/list").tag(this).params("uid", SharePreferenceUtil.instance().getId())
                .execute(new DialogCallback<HospitalPage>(this, HospitalPage.class) {
                    @Override
                    public void onResponse(boolean isFromCache, HospitalPage data, Request request, @Nullable Response response) {
                        // A non-empty item list replaces all rows. A null page or an empty list
                        // keeps the old rows and shows the no-hospital toast.
                        if (data != null && data.getItems().size() > 0) {
                            datas.clear();
                            datas.addAll(data.getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastBreak.showToast("没有医院数据");
                        }
                    }
                });
    }
}
