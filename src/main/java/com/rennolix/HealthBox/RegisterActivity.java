/*
 * Drives the sign-up screen: the user enters a phone number, an SMS code and a password. The code
 * button validates the number, starts a 60-second TimeCount and asks the server to send a code,
 * releasing the button early when the request fails. The register action validates all fields,
 * posts them, and on success returns the phone and password to the caller through setResult before
 * finishing. The run flag is shared by the timer, the request callbacks and the text watcher. It
 * decides whether the watcher may re-enable the code button.
 */
package com.rennolix.HealthBox;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolix.HealthBox.model.Result;
import com.rennolix.HealthBox.update.TLog;
import com.rennolix.HealthBox.utils.CommonUtils;
import com.rennolix.HealthBox.utils.DialogMaker;
import com.rennolix.HealthBox.utils.HttpRequestCallback;
import com.rennolix.HealthBox.utils.PhoneInfo;
import com.rennolix.HealthBox.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

public class RegisterActivity extends BaseActivity {

	/** 手机号 **/
	private EditText usernameEt;

	/** 密码 **/
	private EditText passwordEt;
	
	/**
	 * Holds the SMS verification code typed by the user.
	 */
	private EditText verify;


	/** 用户手机号 **/
	private String mUsername;
	/** 用户密码 **/
	private String mPassword;
	/**短信验证码**/
	private String phoneCode;

	/**
	 * True while the countdown owns the code button; while it is set, the text watcher leaves that
	 * button's enabled state alone.
	 */
	private boolean run;

	private Button btn_getcode;

	/** The code button's 60 s countdown, cancelled when this screen is destroyed. */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText(
				getString(R.string.register));

		usernameEt = (EditText) findViewById(R.id.username);
		usernameEt.addTextChangedListener(new EditChangedListener());
		passwordEt = (EditText) findViewById(R.id.password);
		verify = (EditText) findViewById(R.id.verify);
		verify.addTextChangedListener(new EditChangedListener());
		passwordEt.addTextChangedListener(new EditChangedListener());
		btn_getcode = (Button) findViewById(R.id.btn_getcode);

		// Prefills the phone field from the SIM. replace strips every "+86", so "+86" followed by
		// eleven digits leaves just those digits.
		PhoneInfo siminfo = new PhoneInfo(this);
		String phoneString = siminfo.getNativePhoneNumber();
		if (phoneString != null && !phoneString.equals("")) {
			if (phoneString.contains("+86")) {
				phoneString = phoneString.replace("+86", "");
			}
			usernameEt.setText(phoneString);
		}

		TextView tv_custom_service = (TextView) findViewById(R.id.tv_custom_service);
		tv_custom_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this,
						ServiceHotLineActivity.class));
			}
		});
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
	}

	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void register(View view) {
		// These values are kept in fields because the success callback returns mUsername and
		// mPassword to the caller.
		mUsername = usernameEt.getText().toString().trim();
		mPassword = passwordEt.getText().toString().trim();
		phoneCode = verify.getText().toString().trim();

		/** 输入有效性验证 **/
		if (mUsername.equals("")) {
			Utils.showToast(this, "手机号不能为空!");
		} else if (phoneCode.equals("")) {
			Utils.showToast(this, "请输入验证码!");
		} else if (mPassword.equals("")) {
			Utils.showToast(this, "请输入新密码!");
		} else if (mPassword.length() < 6 | mPassword.length() > 18) {
			Utils.showToast(this, "新密码长度应该在6-18位之间!");
		}else {
			if (!CommonUtils.isNetWorkConnected(this)) {
				Utils.showToast(this, getString(R.string.network_isnot_available));
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("username", mUsername);
				params.addBodyParameter("password", mPassword);
				params.addBodyParameter("captcha", phoneCode);
				params.addBodyParameter("type", "MOBILE");
				params.addBodyParameter("chatEnabled","false");
				Utils.RequestMethod(Constant.getSignUpUrl(), params,
						HttpRequest.HttpMethod.POST,
						new HttpRequestCallback<String>() {

							@Override
							public void onStart() {
								// The progress dialog is dismissed in onSuccess, onFailure and
								// onException.
								DialogMaker.showProgressDialog(
										RegisterActivity.this, "");
							}

							@Override
							public void onCancelled() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								DialogMaker.dismissProgressDialog();
								String resultText = responseInfo.result;
								TLog.analytics("register->" + resultText);
								Result result = Utils.parseCommonResult(resultText,
										Result.class);
								// A null result means the reply could not be parsed. Code 0 is
								// success, and any other code shows the server's message and keeps
								// the screen open.
								if (result != null) {
									int code = result.getCode();
									if (code != 0) {
										Utils.showToast(RegisterActivity.this,
												result.getMsg());
									} else {
										Utils.showToast(RegisterActivity.this,
												"注册成功");
										// The caller gets the credentials under the extras "phone"
										// and "passwd" with RESULT_OK.
										Intent intent = new Intent();
										intent.putExtra("phone", mUsername);
										intent.putExtra("passwd", mPassword);
										setResult(RESULT_OK, intent);
										finish();
									}
								} else {
									Utils.showToast(RegisterActivity.this,
											"数据错误");
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								DialogMaker.dismissProgressDialog();
								Utils.showToast(
										RegisterActivity.this,
										RegisterActivity.this
												.getString(R.string.network_exception));
							}

							@Override
							public void onException(int statusCode) {
								DialogMaker.dismissProgressDialog();
								Utils.showToast(
										RegisterActivity.this,
										RegisterActivity.this
												.getString(R.string.network_exception));
							}
						});
			}
		}
	}
	
	/**
	 * Unlike register, this checks the number with isMobileNum before any request is made.
	 */
	public void startGetPhoneCode(View view) {
		mUsername = usernameEt.getText().toString().trim();
		/** 输入有效性验证 **/
		if (mUsername.equals("")) {
			Utils.showToast(this, "请输入手机号");
		} else if (!Utils.isMobileNum(mUsername)) {
			Utils.showToast(this, "请输入有效的手机号码!");
		} else {
			// The 60 s countdown starts and the button locks before the network check. With no
			// network no code is asked for, so both are released at once.
			time = new TimeCount(60000, 1000);
			time.start();
			btn_getcode.setEnabled(false);
			run = true;
			if (!CommonUtils.isNetWorkConnected(this)) {
				Utils.showToast(this, getString(R.string.network_isnot_available));
				time.cancel();
				run = false;
				btn_getcode.setEnabled(true);
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", mUsername);
				params.addBodyParameter("appName",
						getString(R.string.app_name));
				Utils.RequestMethod(Constant.getCaptchaMobileUrl(), params,
						HttpRequest.HttpMethod.POST,
						new HttpRequestCallback<String>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onCancelled() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String resultText = responseInfo.result;
								TLog.analytics("getPhoneCode->" + resultText);
								Result result = Utils.parseCommonResult(resultText,
										Result.class);
								if (result != null) {
									int code = result.getCode();
									// A non-zero code stops the countdown and restores the button
									// with the retry label. An unparsable reply (null result) only
									// shows a toast and leaves the countdown running.
									if (code != 0) {
										Utils.showToast(RegisterActivity.this,
												result.getMsg());
										
										time.cancel();
										run = false;
										btn_getcode.setText("重新验证");
										btn_getcode.setEnabled(true);
									} else {
										Utils.showToast(RegisterActivity.this,
												"信息已发送");
									}
								} else {
									Utils.showToast(RegisterActivity.this,
											"数据错误");
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Utils.showToast(
										RegisterActivity.this,
										RegisterActivity.this
												.getString(R.string.network_exception));
								// Network failure and HTTP exception release the button the same
								// way as a server-side refusal.
								time.cancel();
								run = false;
								btn_getcode.setText("重新验证");
								btn_getcode.setEnabled(true);
							}

							@Override
							public void onException(int statusCode) {
								Utils.showToast(
										RegisterActivity.this,
										RegisterActivity.this
												.getString(R.string.network_exception));
								time.cancel();
								run = false;
								btn_getcode.setText("重新验证");
								btn_getcode.setEnabled(true);
							}
						});
			}
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the 60 s run out, the flag is cleared and the button is unlocked with the retry
			// label.
			run = false;
			btn_getcode.setText("重新验证");
			btn_getcode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick re-locks the button and shows whole seconds left; for example, 45,300 ms
			// remaining displays as 45 through integer division.
			btn_getcode.setEnabled(false);
			btn_getcode.setText("剩余 " + millisUntilFinished / 1000 + "秒");
		}
	}
	

	class EditChangedListener implements TextWatcher {

		private CharSequence temp;// 监听前的文本

		private int editStart;// 光标开始位置

		private int editEnd;// 光标结束位置

		private final int charMaxNum = 10;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty phone text enables the code button, unless a countdown is running. The
			// number's format is checked only on click.
			boolean hasPhone=usernameEt.getText().length() > 0;
			if(!run){
				btn_getcode.setEnabled(hasPhone);
			}
			boolean hasCode=  verify.getText().length() > 0;
			boolean hasPassword=  passwordEt.getText().length() > 0;
			// The submit button (id btn_find) turns white and enabled only when all three fields
			// are non-empty; otherwise it gets the pale colour and is disabled.
			if(hasCode&&hasPassword&&hasPhone){
				((Button)findViewById(R.id.btn_find)).setTextColor(Color.WHITE);
				((Button)findViewById(R.id.btn_find)).setEnabled(true);
			}else{
				((Button)findViewById(R.id.btn_find)).setTextColor(0xffd0efc6);
				((Button)findViewById(R.id.btn_find)).setEnabled(false);
			}
		}

	};

}
