/*
 * Shows a single patient passed in as the serialized "patient" extra, with the ID card number
 * masked, and offers edit, delete and back actions. Edit opens PatientAddActivity in modify mode
 * and passes the patient's fields as extras. Delete asks for confirmation in a dialog, then posts
 * a delete request and closes the screen on success. initData finishes the screen straight away
 * when no patient was passed.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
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

import org.apache.http.Header;
import org.json.JSONObject;

public class PatientDetailActivity extends BaseActivity {

    @ViewInject(R.id.patient_name)
    private TextView patient_name;

    @ViewInject(R.id.patient_name_edit)
    private TextView patient_name_edit;

    @ViewInject(R.id.patient_idcard_edit)
    private TextView patient_idcard_edit;

    @ViewInject(R.id.patient_phone_edit)
    private TextView patient_phone_edit;

    @ViewInject(R.id.patient_gender)
    private TextView patient_gender;

    @ViewInject(R.id.edit_patient)
    private Button edit_patient;

    @ViewInject(R.id.delete_btn)
    private Button delete_btn;

    private Patient patient;

    @ViewInject(R.id.rl_patient_detail_back)
    private RelativeLayout rlPatientDetailBack;

    private WaitUtil wait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        ViewUtils.inject(this);
        patient = (Patient) getIntent().getSerializableExtra("patient");
        // initData runs before the listeners are attached, and it may call finish() if the patient
        // is missing.
        initData();
        edit_patient.setOnClickListener(editController());

        patient_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gender label flips between its two values only while edit is true.
                if (edit) {
                    if (patient_gender.getText().equals("男")) {
                        patient_gender.setText("女");
                    } else {
                        patient_gender.setText("男");
                    }
                }
            }
        });

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ContextThemeWrapper applies the myDialog style. The null negative listener means
                // "cancel" just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PatientDetailActivity.this, R.style.myDialog));
                builder.setTitle("删除就诊人").setMessage("确认删除该就诊人?").setCancelable(true)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        backOnclick();

    }

    /**
     * Deletes the shown patient. The id goes into the path and uid goes into the query string,
     * while the request body params are empty.
     */
    private void delete() {
        wait = new WaitUtil(PatientDetailActivity.this);
        wait.showWait();
        NetWork.basePost("http://clinic-api.example/" + "users/patient/delete/:pid".replaceAll(":pid", patient.getPatient_id()) + "?uid=" + SharePreferenceUtil.instance().getId(), new RequestParams(), new OnBaseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // String is used as the bean type; only the success flag is checked.
                JsonData<String> jd = new JsonData<String>(response, String.class);
                if (jd.val()) {
                    ToastBreak.showToast("已删除");
                    wait.cancelWait();
                    PatientDetailActivity.this.finish();
                } else {
                    ToastBreak.showToast("删除失败");
                }
                wait.cancelWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastBreak.showToast("请求出错，请稍后再试");
                wait.cancelWait();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                wait.cancelWait();
            }
        });
    }

    private void initData() {

        if (patient != null) {
            patient_name.setText(patient.getName());
            patient_name_edit.setText(patient.getName());
            patient_phone_edit.setText(patient.getPhone());

            // Keeps the first four characters and everything from index 14 on, with eight
            // asterisks in between. For example, "1234567890ABCDEFGH" becomes "1234********EFGH".
            // The ID card must be at least 14 characters long, or substring throws.
            patient_idcard_edit.setText(patient.getIdcard().substring(0, 4) + "********" + patient.getIdcard().substring(14));
            // A null gender or "1" shows the male label; any other value shows the female label.
            patient_gender.setText(patient.getGender() == null? "男" : patient.getGender().equals("1") ? "男" : "女");
        } else {
            ToastBreak.showToast("就诊人不存在");
            finish();
        }
    }

    /**
     * Gates the gender toggle in onCreate. It starts as false.
     */
    private Boolean edit = false;

    /**
     * Passes the separate fields, which PatientAddActivity uses to prefill its boxes, and the
     * original serialized patient, which it uses for the update id.
     */
    private View.OnClickListener editController() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PatientDetailActivity.this, PatientAddActivity.class);
                i.putExtra("action", "modify");
                i.putExtra("name", patient.getName());
                i.putExtra("phone", patient.getPhone());
                i.putExtra("idcard", patient.getIdcard());
                // The raw gender code is passed on, so PatientAddActivity can compare it with its
                // own "1"/"2" values.
                i.putExtra("gender", patient.getGender());
                i.putExtra("patient", getIntent().getSerializableExtra("patient"));
                startActivity(i);
            }
        };
    }


    private void backOnclick() {
        rlPatientDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientDetailActivity.this.finish();
            }
        });
    }


}
