/*
 * Lets the user book an appointment with the scheduled doctor passed in as the "schedule" extra.
 * onCreate fills in the doctor's details. It then builds the time-slot dialog from the doctor's
 * time intervals, which also sets select_time to the first slot. The user may pick another slot in
 * that dialog, or another patient through PatientListActivity, whose result replaces patient_id.
 * Submitting splits select_time back into start and end, matches them against the intervals to
 * find an interval id, and posts the booking. On success it caches the hospital and department and
 * opens RegistSuccessActivity with the returned Registration.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Patient;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Registration;
import cc.lanlerex.www.hyt_zsyy_yc.bean.ScheduleDoctor;
import cc.lanlerex.www.hyt_zsyy_yc.bean.TimeInterval;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;
import cc.lanlerex.www.hyt_zsyy_yc.widget.CustomDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity {
    @ViewInject(R.id.sub_btn)
    private Button sub_btn;
    @ViewInject(R.id.patient_name)
    private TextView patient_name;
    @ViewInject(R.id.change_patient)
    private Button change_patient;
    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;
    @ViewInject(R.id.doctor_title)
    private TextView doctor_title;
    @ViewInject(R.id.doctor_dept)
    private TextView doctor_dept;
    @ViewInject(R.id.doctor_price)
    private TextView doctor_price;
    @ViewInject(R.id.doctor_date)
    private TextView doctor_date;
    @ViewInject(R.id.select_tiem_button)
    private Button select_time_button;
    @ViewInject(R.id.rl_regitration_back)
    private RelativeLayout rlRegitrationBack;

    private CustomDialog selectTimeDialog;
    private ArrayAdapter<String> arrayAdapter;
    private ListView selectTimeListView;

    /**
     * Slot labels, each built as the trimmed start + "--" + the trimmed end. The array grows by
     * one element per interval through insert, or becomes {"无"} when the doctor has no intervals.
     */
    private String[] arr = {};

    /**
     * Label of the chosen slot. initSelectTimeDialog sets it to arr[0], list clicks change it, and
     * submit parses it back into start and end.
     */
    private String select_time;
    private ScheduleDoctor doctor;

    /**
     * Patient to book for. It starts as the logged-in user's id and is replaced by the id of any
     * patient chosen in PatientListActivity.
     */
    private String patient_id = SharePreferenceUtil.instance().getId();

    private WaitUtil waitUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ViewUtils.inject(this);

        // The extra must be present, because the block below dereferences doctor with no null
        // check.
        doctor = (ScheduleDoctor) getIntent().getSerializableExtra("schedule");

        {
            doctor_name.setText(doctor.getDoctorName());
            doctor_dept.setText(doctor.getDeptName());
            doctor_price.setText(doctor.getRegisterFee() + "元");
            // An ampm value of "a" shows morning; any other value shows afternoon.
            doctor_date.setText(doctor.getRequestDate_text() + "  " + (doctor.getAmpm().equals("a") ? "上午" : "下午"));
            patient_name.setText(SharePreferenceUtil.instance().getUserName());
        }

        findViewById(R.id.lv_item_registration_time);
        // ListView built in code; it becomes the dialog's content only when the doctor has more
        // than one slot.
        selectTimeListView = new ListView(this);

        // Must run after doctor is read and the views are injected, since it reads doctor's
        // intervals and writes select_time_button's text.
        initSelectTimeDialog();

        select_time_button.setOnClickListener(select_time());
        change_patient.setOnClickListener(change_patient());
        sub_btn.setOnClickListener(submit_registration());
        rlRegitrationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        waitUtil = new WaitUtil(this);
    }

    @NonNull
    private View.OnClickListener submit_registration() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog is made non-cancelable while the booking request is out, and
                // every exit path below cancels it.
                waitUtil.showWait();
                waitUtil.setCancelable(false);

                String start;
                String end;
                String registerScheduleTimeId = "";

                // A label such as "08:00--08:30" splits into two parts. The placeholder "无" yields
                // one part, so the user is told no slot is available and nothing is sent.
                if (select_time.split("--").length == 2) {
                    start = select_time.split("--")[0];
                    end = select_time.split("--")[1];

                    // Linear search for the interval whose trimmed start and end equal the label's
                    // parts; the first match wins. If nothing matches, registerScheduleTimeId
                    // stays the empty string and is posted as such.
                    for (int i = 0; i < doctor.getTimeInterval().size(); i++) {
                        if (start.trim().equals(doctor.getTimeInterval().get(i).getTimeIntervalStart().trim()) && end.trim().equals(doctor.getTimeInterval().get(i).getTimeIntervalEnd().trim())) {
                            registerScheduleTimeId = doctor.getTimeInterval().get(i).getId();
                            break;
                        }
                    }
                } else {
                    ToastBreak.showToast("暂无时段可以预约，请更换其他医生");
                    waitUtil.cancelWait();
                    return;
                }

                RequestParams params = new RequestParams();
                // uid is always the logged-in user, while patient_id may be a different patient
                // picked through change_patient.
                params.put("uid", SharePreferenceUtil.instance().getId());
                params.put("patient_id", patient_id);
                params.put("schedule_id", doctor.getSchedule_id());
                params.put("hospital_id", doctor.getHospital_id());
                params.put("dept_id", doctor.getDeptSn());
                params.put("registerScheduleTimeId", registerScheduleTimeId);

                NetWork.basePost("https://api.hospital.example/users/registration/general", params, new OnBaseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        JsonData<Registration> jd = new JsonData<>(response, Registration.class);
                        // When jd.val() is true but the bean is null, the server accepted the
                        // request yet returned no registration, so the user is asked to pick
                        // another slot.
                        if (jd.val()) {
                            Registration registration = jd.getBean();
                            if (registration == null) {
                                ToastBreak.showToast("该时段无法挂号，请更换就诊时段");
                            } else {
                                //将预约过的医院名字和科室名字缓存到本地
                                SharePreferenceUtil.instance().setRecentRegistration(registration.getHospitalName() + "  " + registration.getDeptName());

                                // The success screen gets the returned Registration, and this
                                // screen finishes so that going back skips the booking form.
                                Intent intent = new Intent(App.getContext(), RegistSuccessActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("registration", registration);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                            waitUtil.cancelWait();
                        } else {
                            ToastBreak.showToast(jd.getMessage());
                        }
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
        };
    }

    @NonNull
    private View.OnClickListener change_patient() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getContext(), PatientListActivity.class);
                intent.putExtra("action", "select_patient");
                startActivityForResult(intent, 0);
            }
        };
    }

    @NonNull
    private View.OnClickListener select_time() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no dialog is built when the doctor has no time intervals
                if (selectTimeDialog != null) {
                    selectTimeDialog.show();
                }
            }
        };
    }

    /**
     * Turns the doctor's intervals into slot labels and builds one of two dialog forms. A single
     * slot becomes the positive button of a plain dialog; two or more go into a clickable list
     * with a cancel button. In every case the first label becomes the default selection.
     */
    private void initSelectTimeDialog() {
        //获取doctor类中封装的时段信息，设置dialog
        if (doctor.getTimeInterval().size() > 0) {
            for (int i = 0; i < doctor.getTimeInterval().size(); i++) {
                arr = insert(arr, doctor.getTimeInterval().get(i).getTimeIntervalStart().trim() + "--" + doctor.getTimeInterval().get(i).getTimeIntervalEnd().trim());
            }

            CustomDialog.Builder builder;
            // With one slot, select_time already equals arr[0] from the end of this method. The
            // positive button therefore only closes the dialog and resets the button text.
            if (arr.length == 1) {
                builder = new CustomDialog.Builder(this);
                builder.setTitle("请您选择具体就诊时间");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(arr[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        select_time_button.setText(arr[0]);
                    }
                });
            } else {
                arrayAdapter = new ArrayAdapter<>(this, R.layout.select_time_dialog_time_item, arr);
                selectTimeListView.setAdapter(arrayAdapter);
                selectTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectTimeDialog.dismiss();
                        // position indexes arr directly because the adapter was built from this
                        // same array.
                        select_time = arr[position];
                        select_time_button.setText(select_time);
                    }
                });

                builder = new CustomDialog.Builder(this);
                builder.setContentView(selectTimeListView);
                arrayAdapter.notifyDataSetChanged();
                builder.setTitle("请您选择具体就诊时间");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            selectTimeDialog = builder.create();
        } else {
            // With no intervals, no dialog is created and the placeholder becomes the selection.
            // Submit later rejects it because it contains no "--".
            arr = new String[]{"无"};
        }
        select_time = arr[0];
        select_time_button.setText(select_time);
    }

    /**
     * Returns a new array one element longer than arr, with str appended. arr itself is unchanged,
     * so callers must reassign. For example, {"a"} plus "b" gives {"a","b"}.
     */
    private String[] insert(String[] arr, String str) {
        int size = arr.length;
        String tmp[] = new String[size + 1];
        System.arraycopy(arr, 0, tmp, 0, size);
        tmp[size] = str;
        return tmp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from change_patient is handled, and resultCode is not checked. Any
        // returned data with a "patient" extra replaces the selected patient's id and name.
        if (requestCode == 0 && data != null) {
            Patient p = (Patient) data.getSerializableExtra("patient");
            patient_id = p.getPatient_id();
            patient_name.setText(p.getName());
        }
    }

    public void back(View view) {
        finish();
    }
}
