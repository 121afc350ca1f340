/*
 * Shows one booked appointment, passed in as the "registration" extra, and lets the user cancel
 * it. onCreate fills the fields from that Registration, finishing at once if the extra is missing,
 * and hides the cancel button for status values above 1. Tapping cancel asks for confirmation in
 * an AlertDialog. Confirming posts the registration id with the user id and reports the server's
 * answer in a toast, leaving the screen open.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Registration;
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

public class RegistrationDetailActivity extends BaseActivity {

    @ViewInject(R.id.search_code)
    private TextView search_code;

    @ViewInject(R.id.s_time)
    private TextView s_time;

    @ViewInject(R.id.hospital)
    private TextView hospital;

    @ViewInject(R.id.dept)
    private TextView dept;

    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;

    @ViewInject(R.id.price)
    private TextView price;

    @ViewInject(R.id.patient_name)
    private TextView patient_name;

    @ViewInject(R.id.delete_btn)
    private TextView delete_btn;

    @ViewInject(R.id.rl_regdetaile_back)
    private RelativeLayout rlRegdetaileBack;

    private Registration registration;

    private WaitUtil waitUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_detail);
        ViewUtils.inject(this);

        waitUtil = new WaitUtil(this);

        registration = (Registration) getIntent().getSerializableExtra("registration");
        // If the extra is missing, the user sees a toast and the activity finishes; the return
        // stops onCreate before any field of registration is read.
        if (registration == null) {
            ToastBreak.showToast("获取预约信息失败");
            finish();
            return;
        }

        search_code.setText(registration.getSearchCode());
        // Shown as the submit date, two spaces, then start--end of the booked interval.
        s_time.setText(registration.getSubmitDate_text() + "  " + registration.getTimeIntervalStart() + "--" + registration.getTimeIntervalEnd());
        hospital.setText(registration.getHospitalName());
        dept.setText(registration.getDeptName());
        doctor_name.setText(registration.getDoctorName());
        price.setText(registration.getRegisterFee() + " 元");
        patient_name.setText(registration.getPatient_name());
        delete_btn.setOnClickListener(delete());

        // reserverStauts is parsed as an integer, so "2" hides the cancel button and "1" keeps it.
        // A non-numeric value makes parseInt throw NumberFormatException here.
        if (Integer.parseInt(registration.getReserverStauts()) > 1) {
            delete_btn.setVisibility(View.GONE);
        }

        rlRegdetaileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @NonNull
    private View.OnClickListener delete() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is themed with R.style.myDialog through a ContextThemeWrapper. The
                // "否" button has a null listener, so it only dismisses.
                new AlertDialog.Builder(new ContextThemeWrapper(RegistrationDetailActivity.this, R.style.myDialog))
                        .setTitle("取消预约")
                        .setMessage("是否确认取消该预约？")
                        .setCancelable(true)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The wait dialog stays up until one of the handler callbacks
                                // below cancels it.
                                waitUtil.showWait();
                                RequestParams params = new RequestParams();
                                params.put("uid", SharePreferenceUtil.instance().getId());
                                params.put("registration_id", registration.getRegistration_id());

                                NetWork.basePost("http://api.hospital.example/users/registration/cancel", params, new OnBaseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        JsonData<String> jd = new JsonData<>(response, String.class);
                                        // On success only a toast is shown; the details on screen
                                        // and the cancel button are not refreshed.
                                        if (jd.val()) {
                                            ToastBreak.showToast("取消成功");
                                        } else {
                                            ToastBreak.showToast(jd.getMessage());
                                        }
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
                        })
                        .setNegativeButton("否", null)
                        .show();
            }
        };
    }
}
