/*
 * Lists the doctors of one hospital, whose id arrives as the "hid" intent extra. onCreate binds an
 * empty list to the adapter and wires the back button. Each onResume then either closes the screen
 * when the id is missing or posts the id to the doctor-list endpoint and refills the shared list.
 * Because the request is made in onResume, coming back to this screen from another one fetches the
 * list again.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.DoctorAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Doctor;
import cc.lanlerex.www.hyt_zsyy_yc.bean.DoctorPage;
import cc.lanlerex.www.hyt_zsyy_yc.callback.DialogCallback;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class DoctorListActivity extends BaseActivity {
    @ViewInject(R.id.rl_doctor_back)
    private RelativeLayout rlDoctorBack;
    @ViewInject(R.id.doctor_list)
    private ListView doctor_list;
    /**
     * Created once in initData and shared with the adapter, so the callback changes its contents
     * rather than replacing it.
     */
    private List<Doctor> doctors;
    private DoctorAdapter adapter;
    private String hospital_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        ViewUtils.inject(this);
        hospital_id = getIntent().getStringExtra("hid");
        initData();
    }

    private void initData() {
        doctors = new ArrayList<Doctor>();
        adapter = new DoctorAdapter(this, doctors);
        doctor_list.setAdapter(adapter);
        rlDoctorBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id check runs here rather than in onCreate, so a missing extra shows the toast and
        // finishes on the first resume.
        if (hospital_id == null) {
            ToastBreak.showToast("医院id获取失败");
            finish();
        } else {
            getNetWorkData();
        }
    }

    private void getNetWorkData() {

        OkHttpUtils.post("http://api.clinic.example/"+"users/doctor/list")
                .tag(this)
                .params("hospital_id", hospital_id)
                .execute(new DialogCallback<DoctorPage>(this, DoctorPage.class) {
                    @Override
                    public void onResponse(boolean isFromCache, DoctorPage data, Request request, Response response) {
                        // A null page or null item list shows a toast. An empty list changes
                        // nothing and leaves any earlier rows on screen.
                        if (data != null && data.getItems() != null) {
                            List<Doctor> _data = data.getItems();
                            if (_data != null && _data.size() > 0) {
                                doctors.clear();
                                doctors.addAll(_data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastBreak.showToast("获取数据为null");
                        }
                    }
                });
    }
}
