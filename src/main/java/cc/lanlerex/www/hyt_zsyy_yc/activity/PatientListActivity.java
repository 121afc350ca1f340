/*
 * Lists the patients of the logged-in user. The list is fetched in onResume, so it refreshes when
 * the user returns from the add or edit screens. A header row shows the user themself, with the ID
 * card masked. When the screen is started with a non-empty "action" extra, it acts as a picker:
 * tapping the user row or the radio button returns a Patient built from the stored user as the
 * result and closes the screen. The add button opens PatientAddActivity in add mode.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.PatientAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Patient;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PatientListActivity extends BaseActivity {

    @ViewInject(R.id.patient_list)
    private ListView patient_list;

    @ViewInject(R.id.add_patient)
    private Button add_patient;

    @ViewInject(R.id.patient_name)
    private TextView patient_name;

    @ViewInject(R.id.patient_idcard)
    private TextView patient_idcard;

    @ViewInject(R.id.radioButton)
    private RadioButton radioButton;

    @ViewInject(R.id.rl_patient_back)
    private RelativeLayout rlPatientBack;

    @ViewInject(R.id.user_profile)
    private RelativeLayout user_profile;

    private PatientAdapter adapter;

    private List<Patient> patients;

    private WaitUtil waitUtil;

    /**
     * An empty string means plain browsing; any non-empty value turns on picker mode. The value is
     * also passed to the adapter.
     */
    private String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        ViewUtils.inject(this);
        // The adapter holds this same list instance, so the fetch refills it in place and then
        // calls notifyDataSetChanged.
        patients = new ArrayList<Patient>();
        action = getIntent().getStringExtra("action");
        // A missing extra is turned into "" so the later length() checks work.
        action = action == null ? "" : action;
        adapter = new PatientAdapter(this, patients, action);
        patient_list.setAdapter(adapter);
        waitUtil = new WaitUtil(this);

        //addPatient
        add_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getContext(), PatientAddActivity.class);
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });
        // Uses the same mask as the detail screen: four characters, eight asterisks, then the rest
        // from index 14. The stored ID card needs at least 14 characters.
        patient_idcard.setText(SharePreferenceUtil.instance().getIdcard().substring(0, 4) + "********" + SharePreferenceUtil.instance().getIdcard().substring(14));
        patient_name.setText(SharePreferenceUtil.instance().getUserName() + "(本人)");
        // The listener acts only in picker mode, so tapping the profile row while browsing does
        // nothing.
        user_profile.setOnClickListener(return_select_patient());

        if (action.length() > 0) {
            this.radioButton.setVisibility(View.VISIBLE);
            this.radioButton.setOnClickListener(return_select_patient());
        } else {
            // The radio button is shown and wired up only in picker mode.
            this.radioButton.setVisibility(View.INVISIBLE);
        }
        backOnclick();
    }

    /**
     * Builds the listener shared by the profile row and the radio button.
     */
    private View.OnClickListener return_select_patient() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click User Profile
                if (action.length() > 0) {
                    Patient p = new Patient();
                    p.setName(SharePreferenceUtil.instance().getUserName());
                    // The user's own id is used as the patient id, so the caller gets the user
                    // back as a selectable patient.
                    p.setPatient_id(SharePreferenceUtil.instance().getId());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("patient", p);
                    intent.putExtras(bundle);
                    // The caller receives RESULT_OK, with the Patient under the "patient" key in
                    // the extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
    }

    /**
     * 初始化数据 获取数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new wait dialog is created on each resume before the fetch shows it.
        waitUtil = new WaitUtil(this);
        initDatas();
    }

    /**
     * Posts the user id and replaces the list contents with the returned patients.
     */
    private void initDatas() {
        waitUtil.showWait();

        RequestParams params = new RequestParams();
        params.put("uid", SharePreferenceUtil.instance().getId());

        NetWork.basePost("http://clinic-api.example/users/patient/list", params, new OnBaseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JsonData<Patient> jd = new JsonData<Patient>(response, Patient.class);
                if (jd.val()) {
                    List<Patient> list = jd.getListBean();
                    // A null list shows "no data" and leaves the earlier entries on screen.
                    if (list == null) {
                        ToastBreak.showToast("没有数据");
                    } else {
                        // Clearing before addAll replaces the old entries instead of adding
                        // duplicates to them.
                        patients.clear();
                        patients.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastBreak.showToast(jd.getMessage());
                }
                // onFailure and onFinish also cancel the dialog, so it is closed whatever the
                // outcome.
                waitUtil.cancelWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastBreak.showToast("请求出错，请稍后再试");
                waitUtil.cancelWait();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                waitUtil.cancelWait();
            }
        });
    }


    private void backOnclick() {
        rlPatientBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientListActivity.this.finish();
            }
        });
    }
}
