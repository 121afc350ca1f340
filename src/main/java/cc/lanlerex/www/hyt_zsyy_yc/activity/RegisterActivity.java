/*
 * Registers a new user in two stages. A tap on the send-code text checks the phone format, asks
 * the server whether the number is taken, and only if it is not, requests an SMS code and starts a
 * 60-second countdown that disables the text. A tap on sign-up checks that a code was entered and
 * that both passwords match, validates the code with the server, and on success posts name, phone,
 * ID card and password. The returned User is saved to preferences and MainActivity is opened. The
 * sending flag is set on a valid send tap and cleared in the onFinish callbacks of the check and
 * send requests.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.User;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ValidateUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.user_phone)				private EditText phone;
	@ViewInject(R.id.user_vcode)				private EditText vcode;
	@ViewInject(R.id.geain_vcode)				private TextView sendVcode;
	@ViewInject(R.id.user_name)					private EditText name;
	@ViewInject(R.id.user_idcard)				private EditText idcard;
	@ViewInject(R.id.user_password)				private EditText password;
	@ViewInject(R.id.user_passwordconfirm)		private EditText passwordConfirm;
	@ViewInject(R.id.rl_register_back)			private RelativeLayout rlRegisterBack;
	@ViewInject(R.id.email_sign_up_button)		private Button email_sign_up_button;
	@ViewInject(R.id.user_agreement_btn)		private Button user_agreement_btn;

	/**
	 * Checked at the top of the send-code click handler, so taps are ignored while it is true.
	 */
	private Boolean sending = false;
	/**
	 * Seconds left in the resend countdown; reset to 60 by startDescCount and lowered once per
	 * tick.
	 */
	private short count = 60;
	/**
	 * Kept as a field so onDestroy can remove the pending tick.
	 */
	private Handler timer;
	private Runnable update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);

		backOnclick();
		// Called while sending is still false, so a listener is returned rather than null.
		sendVcode.setOnClickListener(sendVcode());
		email_sign_up_button.setOnClickListener(register());
		user_agreement_btn.setOnClickListener(userAgreement());
	}

	private View.OnClickListener register(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only code validation runs here; the register request is sent from verifyCode's
				// success path, so a rejected code never reaches the register endpoint.
				verifyCode();
			}
		};
	}

	private View.OnClickListener userAgreement(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, RegisterUserAgreementActivity.class);
				startActivity(intent);
			}
		};
	}
	/**
	 * 验证验证码是否正确
	 */
	private void verifyCode(){
		String vcode_str = vcode.getText().toString();
		String phone_str = phone.getText().toString();
		String password_str = password.getText().toString();
		String passwordconfirm_str = passwordConfirm.getText().toString();

		// Two local checks run before any network call: a non-empty code, then equal passwords.
		// For example, "abc" and "abd" stop with the mismatch toast.
		if(TextUtils.isEmpty(vcode_str)){
			ToastBreak.showToast("请输入验证码");
		}else if(!password_str.equals(passwordconfirm_str)){
			ToastBreak.showToast("两次密码输入不一致，请检查输入");
		}else {
			final WaitUtil waitUtil = new WaitUtil(this);
			RequestParams requestParams = new RequestParams();
			requestParams.put("code", vcode_str);

			waitUtil.showWait();
			waitUtil.setCancelable(false);
			// The phone replaces the path placeholder, so 13800000000 posts to
			// .../users/verify-code/validate/13800000000 with the code as a form parameter.
			String url = "https://app.hospital.example/" + "users/verify-code/validate/:phone"
					.replace(":phone", phone_str);

			NetWork.basePost(url, requestParams, new OnBaseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					JsonData<com.alibaba.fastjson.JSONObject> jd = new JsonData<com.alibaba.fastjson.JSONObject>(response,
							com.alibaba.fastjson.JSONObject.class);
					// do_register starts a second request; the wait dialog is cancelled right
					// after, not when registration completes.
					if(jd.val()){
						do_register();
					}else{
						ToastBreak.showToast(jd.getMessage());
					}
					waitUtil.cancelWait();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					ToastBreak.showToast("访问出错，请稍后再试");
					waitUtil.cancelWait();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// cancelWait is repeated here as well as in both outcome callbacks.
					waitUtil.cancelWait();
				}
			});
		}
	}

	/**
	 * Fields are read again at call time, so any edits made while the code was being validated are
	 * what get sent.
	 */
	private void do_register(){
		String phone_str = phone.getText().toString();
		String name_str = name.getText().toString();
		String idcard_str = idcard.getText().toString();
		String password_str = password.getText().toString();
		RequestParams params = new RequestParams();
		params.put("name", name_str);
		params.put("phone", phone_str);
		params.put("idcard", idcard_str);
		params.put("password", password_str);
		NetWork.basePost("https://app.hospital.example/users/register", params, new OnBaseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				JsonData<User> jd = new JsonData<>(response, User.class);
				if(jd.val()){
					User user = jd.getBean();
					// The User is persisted before MainActivity opens, and finish removes the
					// register screen from the back stack.
					SharePreferenceUtil.instance().save(user);
					RegisterActivity.this.startActivity(new Intent(App.getContext(), MainActivity.class));
					finish();
				}else{
					ToastBreak.showToast(jd.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastBreak.showToast("无法访问服务器，请稍后再试");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * 发送手机验证码
	 */
	private View.OnClickListener sendVcode(){
		// The null branch applies only if sending is true at call time.
		return sending ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-checked on each tap because the listener is created once and the flag changes
				// afterwards.
				if (sending) {
					return;
				}
				String phone_str = phone.getText().toString();
				if(TextUtils.isEmpty(phone_str)){
					ToastBreak.showToast("请输入手机号");
				}else{
					// Accepts 11 digits starting 13, 14, 15, 17 or 18. For example, 13912345678
					// passes, while 16912345678 and the ten-digit 1391234567 fail.
					if(!Pattern.matches("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$", phone_str)){
						ToastBreak.showToast("手机号码格式不正确");
					}else{
						sending = true;
						final WaitUtil waitUtil = new WaitUtil(RegisterActivity.this);
						// The check is keyed on the phone; the ID card argument is an empty
						// string.
						isRegistered(waitUtil, phone_str, "");
					}
				}
			}
		};
	}
	/**
	 * 判断手机号码是否已经被注册
	 */
	private void isRegistered(final WaitUtil waitUtil, final String phone, String idcard){
		// The same WaitUtil is handed on to send, which shows it again for the second request.
		waitUtil.showWait();
		RequestParams params = new RequestParams();
		if(ValidateUtil.isValid(phone))
			params.put("phone", phone);
		if(ValidateUtil.isValid(idcard))
			params.put("idcard", idcard);
		NetWork.basePost("https://app.hospital.example/users/is-registered", params, new OnBaseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				JsonData<String> jd = new JsonData<>(response, String.class);
				if(jd.val()){
					// The bean arrives as a JSON string and is parsed again to read the registered
					// flag: 1 means the number is taken, and any other value goes on to request
					// the code.
					com.alibaba.fastjson.JSONObject bean = (com.alibaba.fastjson.JSONObject) JSON.parse(jd.getBean());
					int registered = bean.getInteger("registered");
					if(registered == 1){
						ToastBreak.showToast("手机号已经被注册");
					} else {
						send(phone, waitUtil);
					}
				}else{
					ToastBreak.showToast(jd.getMessage());
				}
				waitUtil.cancelWait();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				waitUtil.cancelWait();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				waitUtil.cancelWait();
				// Clears the flag once the registration check ends, whether or not send was
				// started.
				sending = false;
			}

			@Override
			public void noNetWork() {
				super.noNetWork();
				ToastBreak.showToast("无法连接服务器，请检查网络设置");
			}
		});
	}
	/**
	 * 发送请求到服务器，让服务器发送验证码
	 */
	private void send(String phone_str, final WaitUtil waitUtil) {
		waitUtil.showWait();
		// Same substitution as in verifyCode, e.g. .../users/verify-code/send/13800000000, posted
		// with empty parameters.
		String url = "https://app.hospital.example/" + "users/verify-code/send/:phone"
				.replace(":phone", phone_str);
		NetWork.basePost(url, new RequestParams(), new OnBaseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				JsonData<String> jd = new JsonData<>(response, String.class);
				if(jd.val()){
					ToastBreak.showToast("验证码发送成功");
					// The countdown starts only after the server reports success, so a failed send
					// leaves the text clickable.
					startDescCount();
				}else{
					ToastBreak.showToast(jd.getMessage());
				}
				waitUtil.cancelWait();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				waitUtil.cancelWait();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				waitUtil.cancelWait();
				sending = false;
			}

			@Override
			public void noNetWork() {
				super.noNetWork();
				ToastBreak.showToast("无法连接服务器，请检查网络设置");
			}
		});
	}

	/**
	 * 开始倒数计时
	 */
	private void startDescCount(){
		timer = new Handler();
		count = 60;
		// Making the text unclickable blocks taps for the whole countdown, independently of the
		// sending flag.
		sendVcode.setClickable(false);
		update = new Runnable() {
			@Override
			public void run() {
				// Each tick decrements and then shows the value, so the label runs from 59s at one
				// second down to 0s at sixty. The next tick restores "重新发送" and clickability,
				// about 61 seconds after the start.
				if(count >= 1){
					count -- ;
					sendVcode.setText("已发送(" + count + "s)");
					// The runnable reposts itself through the update field, which a local variable
					// could not do from inside its own initializer.
					timer.postDelayed(update, 1000);
				}else{
					sendVcode.setText("重新发送");
					sendVcode.setClickable(true);
				}
			}
		};
		timer.postDelayed(update, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Removes the pending tick so the runnable does not update the view after the activity
			// is destroyed.
			timer.removeCallbacks(update);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// Back finishes this screen explicitly; returning false reports the key event as not
		// consumed.
		if(KeyEvent.KEYCODE_BACK == keyCode){ finish();}

		return false;
	}

	/**
	 * The back area in the layout only closes this screen.
	 */
	private void backOnclick(){
		rlRegisterBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
	}
}
