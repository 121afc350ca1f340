/*
 * Shows the confirmation screen after an appointment is booked. onCreate inflates the layout,
 * injects the annotated views and reads the Registration passed under the "registration" extra. It
 * then builds the message text and wires two click handlers: the title bar just closes the screen,
 * while the complete button opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so activities above
 * an existing MainActivity are removed.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Registration;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 挂号成功页面
 */
public class RegistSuccessActivity extends BaseActivity {

	@ViewInject(R.id.title_bar)					private RelativeLayout title_bar;
	@ViewInject(R.id.registration_complete)		private Button registrationComplete;
	@ViewInject(R.id.registration_detail)		private TextView registration_info;

	private Registration registration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_success);
		// Injection must follow setContentView so the annotated fields resolve against the
		// inflated layout, and it must precede registrationInfo and initData, which use those
		// fields.
		ViewUtils.inject(this);
		registration = (Registration) getIntent().getSerializableExtra("registration");
		registrationInfo();
		initData();
	}

	private void initData(){
		title_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		registrationComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistSuccessActivity.this.startActivity(new Intent(RegistSuccessActivity.this.getApplication(), MainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
	}

	private void registrationInfo(){
		if(registration == null){
			// With no extra, only a generic success line is shown instead of the appointment
			// details.
			registration_info.setText("预约成功");
		}else{
			// An ampm code of "a" shows morning and any other value shows afternoon; equals is
			// called on getAmpm's result, so that value has to be non-null here.
			registration_info.setText("　　您好，您已成功预约 " + registration.getHospitalName() + " "
					+ registration.getDeptName() + " 的 "+ registration.getDoctorName() + " 医生，请于 "
					+ registration.getSubmitDate_text() + " "
					+ (registration.getAmpm().equals("a") ? "上午" : "下午") + " "
					+ registration.getTimeIntervalStart() + " -- " + registration.getTimeIntervalEnd()
					+ " 到院取号就诊");
		}
	}
}
