/*
 * Loads one hospital's departments for the hid passed in the intent, tags each department with a
 * letter, sorts the list and shows it, and sets the hospital name as the title. The letter is the
 * first character of characterParser.getSelling on the department name, uppercased, or "#" when
 * that is not A–Z. A SideBar letter index scrolls the list to the first row for the touched
 * letter, as reported by the adapter. onCreate starts the request before wiring the listeners, and
 * the adapter stays null until the response arrives.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.DeptAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Dept;
import cc.lanlerex.www.hyt_zsyy_yc.bean.DeptType;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Hospital;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.CharacterParserUtile;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.PinyinComparator;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;
import cc.lanlerex.www.hyt_zsyy_yc.widget.SideBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DeptListActivity extends BaseActivity {
    @ViewInject(R.id.hospital_name)
    private TextView hospital_name;
    private DeptAdapter adapter;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.sideBar)
    private SideBar indexBar;
    @ViewInject(R.id.textViewDialog)
    private TextView textViewDialog;
    @ViewInject(R.id.rl_dept_back)
    private RelativeLayout rlDeptBack;
    private CharacterParserUtile characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Replaced in onCreate by the "hid" intent extra, which is sent as hospital_id.
     */
    private String hid = "";
    private WaitUtil waitUtil;
    private Hospital hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_list);
        characterParser = CharacterParserUtile.getInstance();
        hid = getIntent().getStringExtra("hid");
        ViewUtils.inject(this);
        waitUtil = new WaitUtil(this);
        // A placeholder that is replaced by the parsed bean on a successful response.
        hospital = new Hospital();
        initNetWork();
        initData();
    }

    private void initData() {
        pinyinComparator = new PinyinComparator();
        // 设置右侧触摸监听
        indexBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });
        rlDeptBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches the popup text view that shows the touched letter each time the screen
        // resumes.
        indexBar.setTextView(textViewDialog);
    }

    /**
     * Mutates each Dept in place. For example, a spelling starting with "x" gives "X", while one
     * starting with a digit or other symbol gives "#".
     */
    private void parseDeptSortedLetters(List<Dept> deptList) {
        for (Dept dept : deptList) {
            String sortString = characterParser.getSelling(dept.getDeptName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                dept.setSortLetters(sortString.toUpperCase());
            } else {
                dept.setSortLetters("#");
            }
        }
    }

    private void initNetWork() {
        waitUtil.showWait();
        RequestParams params = new RequestParams();
        params.put("uid", SharePreferenceUtil.instance().getId());
        params.put("hospital_id", hid);
        Log.i("DEPT:", "hid:" + hid + ",uid:" + SharePreferenceUtil.instance().getId());
        NetWork.basePost("http://api.example/users/hospital/dept-list", params, new OnBaseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JsonData<Hospital> jd = new JsonData<>(response, Hospital.class);
                if (jd.val()) {
                    hospital = jd.getBean();
                    if (hospital == null) {
                        ToastBreak.showToast("没有科室信息");
                    } else {
                        hospital_name.setText(hospital.getHospitalName());
                        // Only the first department type's departments are listed, although the
                        // adapter also receives the whole hospital.
                        List<Dept> listDept = hospital.getDeptType().get(0).getDept();
                        // Letters are assigned before sorting and before the adapter is built, so
                        // both see the tagged list.
                        parseDeptSortedLetters(listDept);
                        Collections.sort(listDept, pinyinComparator);
                        adapter = new DeptAdapter(DeptListActivity.this, hospital, listDept);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Shows one toast for each department type whose department list is empty,
                        // including the one listed above.
                        for (int i = 0; i < hospital.getDeptType().size(); i++) {
                            if (hospital.getDeptType().get(i).getDept().size() == 0) {
                                ToastBreak.showToast("号源信息更新中...");

                            }
                        }
                    }
                } else {
                    ToastBreak.showToast(jd.getMessage());
                }
                // The failure and finish callbacks also cancel the wait dialog, so every request
                // outcome hides it.
                waitUtil.cancelWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastBreak.showToast("请求失败，请稍后再试");
                waitUtil.cancelWait();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                waitUtil.cancelWait();
            }
        });
    }
}
