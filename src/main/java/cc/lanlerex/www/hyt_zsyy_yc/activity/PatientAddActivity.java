/*
 * Lets the user add a new patient or edit an existing one, with the mode chosen by the "action"
 * intent extra. In modify mode, initData fills the fields from intent extras and hides the submit
 * layout; in add mode it hides the modify button. The submit layout's listener posts an add
 * request, and the modify button calls save(), which posts an update for the id of the serialized
 * "patient" extra. The sex choice lives in currentChooseSex, which the image taps set and both
 * requests send. Each request closes the screen when the server reports success.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Patient;
import cc.lanlerex.www.hyt_zsyy_yc.bean.User;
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

/**
 * One screen serves both add and modify. The views are injected by xUtils, so they are null until
 * ViewUtils.inject runs in onCreate.
 */
public class PatientAddActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_patient_add_back)
    private RelativeLayout rlPatientAddBack;
    @ViewInject(R.id.patient_name_edit)
    private EditText patient_name_edit;
    @ViewInject(R.id.patient_idcard_edit)
    private EditText patient_idcard_edit;
    @ViewInject(R.id.patient_phone_edit)
    private EditText patient_phone_edit;
    @ViewInject(R.id.sex_male_choose)
    private ImageView sex_male_choose;
    @ViewInject(R.id.sex_female_choose)
    private ImageView sex_female_choose;
    @ViewInject(R.id.confirm_btn)
    private RelativeLayout sub_btn;
    @ViewInject(R.id.patient_name)
    private TextView patient_name;
    @ViewInject(R.id.male_gender)
    private TextView male_gender;

    @ViewInject(R.id.modify_btn)
    private Button modify_btn;


    private Patient patient;

    /**
     * An empty string means no sex has been chosen. The submit listener rejects it, but save()
     * sends whatever value it holds, including an empty one.
     */
    private String currentChooseSex = "";
    /**
     * These two values are sent as the "gender" parameter and compared against the "gender" extra
     * in modify mode.
     */
    private final String MALE_SEX = "1";
    private final String FEMALE_SEX = "2";
    private WaitUtil wait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_add);
        ViewUtils.inject(this);
        // submit() runs once here: it creates the wait dialog and returns the listener. It must
        // come after inject, because sub_btn is an injected view.
        sub_btn.setOnClickListener(submit());
        sex_female_choose.setOnClickListener(this);
        sex_male_choose.setOnClickListener(this);
        modify_btn.setOnClickListener(this);
        rlPatientAddBack.setOnClickListener(this);
        // The serialized patient is read only by save(), to put its id into the update path.
        patient = (Patient) getIntent().getSerializableExtra("patient");
        initData();
    }

    /**
     * 初始化界面 来自于PatientDetail的修改
     */
    private void initData() {
        // The modify branch reads the name, idcard, phone and gender extras. Each
        // setSelection(length) call puts the caret at the end of the prefilled text.
        setCanEdit(true);
        String action = getIntent().getStringExtra("action");
        // Calling equalsIgnoreCase on the literal also handles a null action. With no action,
        // neither branch runs and both buttons stay visible.
        if ("modify".equalsIgnoreCase(action)) {
            sub_btn.setVisibility(View.INVISIBLE);
            //修改
            this.patient_name.setText("修改就诊人");
            this.patient_name_edit.setText(getIntent().getStringExtra("name"));
            this.patient_name_edit.setSelection(getIntent().getStringExtra("name").length());
            this.patient_idcard_edit.setText(getIntent().getStringExtra("idcard"));
            this.patient_idcard_edit.setSelection(getIntent().getStringExtra("idcard").length());
            this.patient_phone_edit.setText(getIntent().getStringExtra("phone"));
            this.patient_phone_edit.setSelection(getIntent().getStringExtra("phone").length());
            currentChooseSex = getIntent().getStringExtra("gender");
            // Only "1" shows the male image as chosen; any other value shows the female one.
            // currentChooseSex keeps the raw extra either way.
            if (getIntent().getStringExtra("gender").equals(MALE_SEX)) {
                this.sex_male_choose.setImageResource(R.drawable.sex_choose);
                this.sex_female_choose.setImageResource(R.drawable.sex_nochoose);
            } else {
                this.sex_male_choose.setImageResource(R.drawable.sex_nochoose);
                this.sex_female_choose.setImageResource(R.drawable.sex_choose);
            }
        } else if ("add".equalsIgnoreCase(action)) {
            //添加
            this.modify_btn.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        // The submit layout is not handled here because it has its own listener from submit().
        switch (v.getId()) {
            case R.id.rl_patient_add_back:
                PatientAddActivity.this.finish();
                break;
            case R.id.sex_male_choose:
                // Both images are set on each tap, so exactly one of them shows as chosen.
                sex_female_choose.setImageResource(R.drawable.sex_nochoose);
                sex_male_choose.setImageResource(R.drawable.sex_choose);
                currentChooseSex = MALE_SEX;
                break;
            case R.id.sex_female_choose:
                sex_female_choose.setImageResource(R.drawable.sex_choose);
                sex_male_choose.setImageResource(R.drawable.sex_nochoose);
                currentChooseSex = FEMALE_SEX;
                break;
            case R.id.modify_btn:
                save();
                break;
        }
    }

    private WaitUtil waitUtil;

    private View.OnClickListener submit() {
        waitUtil = new WaitUtil(PatientAddActivity.this);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = patient_name_edit.getText().toString();
                String phone = patient_phone_edit.getText().toString();
                String idcard = patient_idcard_edit.getText().toString();

                // All four values must be non-empty. For example, name "A", phone "1", idcard "x"
                // with no sex tapped shows the "cannot be empty" toast and sends nothing.
                if (!(
                        name.equals("") ||
                                phone.equals("") ||
                                idcard.equals("") ||
                                currentChooseSex.equals("")))
                {
                    RequestParams params = new RequestParams();
                    // The stored user id ties the new patient to the logged-in account.
                    params.put("uid", SharePreferenceUtil.instance().getId());
                    params.put("name", name);
                    params.put("phone", phone);
                    params.put("idcard", idcard);
                    params.put("gender", currentChooseSex);
                    waitUtil.showWait();
                    Log.i("Add","-------"+currentChooseSex);
                    NetWork.basePost("http://clinic-api.example/users/patient/add", params, new OnBaseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // The response is parsed with User as the bean type. Only val() and
                            // getMessage() are used here.
                            JsonData<User> jd = new JsonData<User>(response, User.class);
                            if (jd.val()) {
                                ToastBreak.showToast("添加成功");
                                PatientAddActivity.this.finish();
                                waitUtil.cancelWait();
                            } else {
                                ToastBreak.showToast(jd.getMessage());
                            }
                            // cancelWait is also called from onFailure and onFinish, so the dialog
                            // is dismissed on every outcome.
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
                } else {
                    ToastBreak.showToast("所有内容不能为空");
                }
            }
        };
    }

    /**
     * Sends the edited fields to the update endpoint for the patient being modified. The wait
     * dialog is shown before validation, so the empty-input branch has to cancel it itself.
     */
    private void save() {
        wait = new WaitUtil(PatientAddActivity.this);
        wait.showWait();
        String name = this.patient_name_edit.getText().toString();
        String phone = this.patient_phone_edit.getText().toString();
        String idcard = this.patient_idcard_edit.getText().toString();

        // Only the three text fields are checked here; sex is not part of this check.
        if (!(name.equals("") || phone.equals("") || idcard.equals("")))
        {
            RequestParams params = new RequestParams();
            params.put("uid", SharePreferenceUtil.instance().getId());
            params.put("name", name);
            params.put("phone", phone);
            params.put("idcard", idcard);
            params.put("gender", currentChooseSex);

            // The ":pid" placeholder is replaced with the patient id. For example, id "12" gives
            // the path users/patient/update/12.
            NetWork.basePost("http://clinic-api.example/" + "users/patient/update/:pid".replaceAll(":pid", patient.getPatient_id()), params, new OnBaseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // The response is parsed with a fastjson JSONObject as the bean type, and only
                    // the success flag and message are read.
                    JsonData<com.alibaba.fastjson.JSONObject> jd = new JsonData<com.alibaba.fastjson.JSONObject>(response, com.alibaba.fastjson.JSONObject.class);
                    if (jd.val()) {
                        ToastBreak.showToast("资料已经修改");
                        PatientAddActivity.this.finish();
                    } else {
                        ToastBreak.showToast(jd.getMessage());
                    }
                    wait.cancelWait();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    ToastBreak.showToast("请求失败，请稍后再试");
                    wait.cancelWait();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    wait.cancelWait();
                }
            });
        } else {
            wait.cancelWait();
            ToastBreak.showToast("所有内容不能为空");
        }
    }

    /**
     * 设置输入框是否可编辑状态
     */
    public void setCanEdit(Boolean b) {
        this.patient_name_edit.setFocusable(b);
        this.patient_name_edit.setEnabled(b);
        this.patient_idcard_edit.setFocusable(b);
        this.patient_idcard_edit.setEnabled(b);
        this.patient_phone_edit.setFocusable(b);
        this.patient_phone_edit.setEnabled(b);
    }


    /**
     * Closes the screen, like the back layout does.
     */
    public void back(View view) {
        this.finish();
    }
}
