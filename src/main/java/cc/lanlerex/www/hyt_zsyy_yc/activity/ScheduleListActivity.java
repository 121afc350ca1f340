/*
 * Shows a department's doctor schedule as one tab per day, each tab listing that day's doctors.
 * onCreate reads the hospital, department and display name from the launching Intent and binds an
 * empty shared list to the adapter. It then posts the schedule request. On a non-empty reply,
 * initTabHost builds the tabs and fills a map from tab tag to doctor list. Every tab shows the
 * same ListView, so switching tabs only refills the shared list and notifies the adapter. An error
 * reply, an empty reply or a failed request shows a toast and closes the screen.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.ScheduleDoctorAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Schedule;
import cc.lanlerex.www.hyt_zsyy_yc.bean.ScheduleDept;
import cc.lanlerex.www.hyt_zsyy_yc.bean.ScheduleDoctor;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ScheduleListActivity extends BaseActivity {
    @ViewInject(R.id.tabHost)
    private TabHost       tabHost;
    private String        deptName;
    private String        hospital_id;
    private String        dept_id;
    private String        dept_sn;
    @ViewInject(R.id.dept_name)
    private TextView dept_name;
    @ViewInject(R.id.rl_schedule_back) private RelativeLayout rlScheduleBack;
    private LayoutInflater              inflater;
    /**
     * Backing list held by the adapter; it is cleared and refilled in place on each tab change, so
     * reassigning it would detach it from the adapter.
     */
    private List<ScheduleDoctor>        datas;
    @ViewInject(R.id.linearLayout) private ListView doctor_list;
    private ScheduleDoctorAdapter adapter;
    private Handler               handler;
    private Runnable              runnable;
    /**
     * Maps tab tags "tab_0", "tab_1", … to that day's doctors, in the same order the tabs are
     * added.
     */
    private Map<String, List<ScheduleDoctor>> allDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        // Fills the @ViewInject fields, so it must run after setContentView and before any of
        // those views are touched below.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        rlScheduleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hospital_id = intent.getStringExtra("hospital_id");
        dept_id = intent.getStringExtra("dept_id");
        dept_sn = intent.getStringExtra("dept_sn");
        deptName = intent.getStringExtra("dept_name");
        dept_name.setText(deptName);
        inflater = LayoutInflater.from(this);
        datas = new ArrayList<>();
        // The adapter keeps a reference to datas, which is why later code mutates that list rather
        // than replacing it.
        adapter = new ScheduleDoctorAdapter(this, datas);
        doctor_list.setAdapter(adapter);
        allDatas = new HashMap<>();
        initDatas();
    }

    private void initDatas() {
        final WaitUtil wait = new WaitUtil(this);
        wait.showWait();
        // Stops the user from dismissing the wait dialog while the schedule loads; the callbacks
        // below dismiss it.
        wait.setCancelable(false);
        RequestParams params = new RequestParams();
        params.put("hospital_id", hospital_id);
        params.put("dept_id", dept_id);
        params.put("dept_sn", dept_sn);
        // The request also carries the stored user id from shared preferences.
        params.put("uid", SharePreferenceUtil.instance().getId());
        NetWork.basePost("http://api.hospital.example/users/hospital/schedule-list", params, new OnBaseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JsonData<ScheduleDept> jd = new JsonData<>(response, ScheduleDept.class);
                if(jd.val()){
                    ScheduleDept data = jd.getBean();
                    if(data != null){
                        List<Schedule> list = data.getDatas();
                        // Only a non-empty day list builds tabs; a null or empty list ends the
                        // screen the same way as a rejected reply.
                        if(list != null && list.size() > 0){
                            initTabHost(list);
                        }else{
                            ToastBreak.showToast("暂无医生信息");
                            finish();
                            wait.cancelWait();
                        }
                    }else{
                        ToastBreak.showToast("暂无医生信息");
                        finish();
                        wait.cancelWait();
                    }
                }else{
                    ToastBreak.showToast(jd.getMessage());
                    finish();
                    wait.cancelWait();
                }
                wait.cancelWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastBreak.showToast("请求失败，请稍后再试");
                finish();
                wait.cancelWait();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                wait.cancelWait();
            }
        });
    }

    /**
     * Builds the listener that swaps the shared list to the doctors stored under the selected
     * tab's tag.
     */
    private TabHost.OnTabChangeListener changeTab() {
        return new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                datas.clear();
                datas.addAll(allDatas.get(tabId));
                adapter.notifyDataSetChanged();
            }
        };
    }

    private void initTabHost(List<Schedule> list) {
        tabHost.setup();
        LinearLayout v;
        for (int i = 0; i < list.size(); i++) {
            v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.schedule_day_item, null);
            TextView dayText = (TextView) v.findViewById(R.id.day_text);
            TextView weekText = (TextView) v.findViewById(R.id.week_text);
            // Shows only what follows the first five characters of the date; for a yyyy-MM-dd
            // value that leaves MM-dd.
            dayText.setText(list.get(i).getDate().substring(5));
            weekText.setText(list.get(i).getWeek_day());
            // Uses the same "tab_" + i string as the tab spec below, so the tab-change lookup
            // finds this day's doctors.
            allDatas.put("tab_" + i, list.get(i).getDoctor());
            // Every tab points at the same content view, the doctor ListView, so only its data
            // differs between tabs.
            tabHost.addTab(tabHost.newTabSpec("tab_" + i).setContent(R.id.linearLayout)
                    .setIndicator(v));
        }
        tabHost.setOnTabChangedListener(changeTab());
        // TabHost already sits on tab 0 after the first addTab, and re-selecting the current tab
        // fires no change. With two or more tabs, moving to tab 1 and back to 0 makes the listener
        // fill tab 0's doctors. With a single tab no change can fire, so the list is filled
        // directly.
        if (tabHost.getTabWidget().getChildCount() > 1) {
            tabHost.setCurrentTab(1);
            tabHost.setCurrentTab(0);
        } else {
            tabHost.setCurrentTab(0);
            datas.addAll(allDatas.get("tab_0"));
            adapter.notifyDataSetChanged();
        }
        tabHost.getTabWidget();
    }
}
