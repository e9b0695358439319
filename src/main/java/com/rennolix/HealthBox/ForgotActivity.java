/*
 * Runs the forgot-password screen: the user asks for an SMS verification code for a phone number,
 * then submits that number, the code and a new password to reset the account. The phone field is
 * prefilled from the device's own number when one can be read. Asking for a code starts a
 * 60-second TimeCount that keeps the code button disabled, and the shared run flag tells
 * EditChangedListener not to re-enable that button while the count lasts. The reset is sent as a
 * PUT; on success the phone number and new password are returned to the calling activity through
 * setResult before the screen closes.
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

/**
 * 找回密码Activity
 *
 */
public class ForgotActivity extends BaseActivity implements View.OnClickListener {
    private EditText usernameEditText;  //手机号
    private EditText passwordEditText;  //密码,这里指新密码
    private EditText verify;  //验证码
    private String currentUsername;    //用户名String
    /**
     * Set to true when a countdown starts, and back to false when it finishes or is cancelled
     * after a failed or refused request. EditChangedListener checks it before touching
     * btn_getcode.
     */
    private boolean run;               //记录获取验证码按钮是否正在倒数60s的状态
    private String newPassword;        //新密码String
    private String phoneCode;          //验证码String
    private Button btn_getcode;        //获取验证码Button
    /**
     * Stays null until the first code request. Each request builds a new TimeCount here, so
     * onDestroy cancels the most recent one.
     */
    private TimeCount time;            //获取验证码按钮的60s倒数

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);   //左上角的箭头
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.findpassswd));
        usernameEditText = (EditText) this.findViewById(R.id.username);
        // Each of the three fields gets its own listener instance. Every instance re-reads all
        // three fields, so it does not matter which field changed.
        usernameEditText.addTextChangedListener(new EditChangedListener());
        passwordEditText = (EditText) this.findViewById(R.id.password);
        verify = (EditText) this.findViewById(R.id.verify);
        verify.addTextChangedListener(new EditChangedListener());
        passwordEditText.addTextChangedListener(new EditChangedListener());
        btn_getcode = (Button) this.findViewById(R.id.btn_getcode);
        PhoneInfo siminfo = new PhoneInfo(this);
        // Only a non-null, non-empty number is used. replace removes every "+86" in the string, so
        // "+8613912345678" becomes "13912345678".
        String phoneString = siminfo.getNativePhoneNumber();
        if (phoneString != null && !phoneString.equals("")) {
            if (phoneString.contains("+86")) {
                phoneString = phoneString.replace("+86", "");
            }
            usernameEditText.setText(phoneString);
        }
        TextView tv_custom_service = (TextView) this.findViewById(R.id.tv_custom_service);// 客服热线
        tv_custom_service.setOnClickListener(this);
    }

    /**
     * 返回
     */
    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not outlive the screen whose button it drives.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * 重置密码
     */
    public void startSetPasswd(View view) {
        // These are kept in fields rather than locals because the success callback reads
        // currentUsername and newPassword later to hand them back to the caller.
        currentUsername = usernameEditText.getText().toString().trim();
        newPassword = passwordEditText.getText().toString().trim();
        phoneCode = verify.getText().toString().trim();

        // The checks run in order, and the first one that fails shows its toast and returns, so
        // only one message appears at a time. Here the phone is only checked for being non-empty;
        // startGetPhoneCode is the method that also calls isMobileNum.
        if (currentUsername.equals("")) {
            Utils.showToast(this, "手机号不能为空!");
            return;
        }
        if (phoneCode.equals("")) {
            Utils.showToast(this, "请输入验证码!");
            return;
        }
        if (newPassword.equals("")) {
            Utils.showToast(this, "请输入新密码!");
            return;
        }
        // The length is measured after trim, so "  abc123  " counts as 6. Both bounds are
        // inclusive: 6 and 18 characters pass, while 5 and 19 are rejected.
        if (newPassword.length() < 6 || newPassword.length() > 18) {
            Utils.showToast(this, "新密码长度应该在6-18位之间!");
            return;
        }
        //检查网络
        if (!CommonUtils.isNetWorkConnected(ForgotActivity.this)) {
            Utils.showToast(ForgotActivity.this, getString(R.string.network_isnot_available));
            return;
        }

        final RequestParams params = new RequestParams();
        params.addBodyParameter("username", currentUsername);
        // The same trimmed phone number is sent under both the username key and the mobile key.
        params.addBodyParameter("mobile", currentUsername);
        params.addBodyParameter("password", newPassword);
        params.addBodyParameter("captcha", phoneCode);

        Utils.RequestMethod(Constant.getRetrievePasswordUrl(), params, HttpRequest.HttpMethod.PUT, new HttpRequestCallback<String>() {
            @Override
            public void onStart() {
                DialogMaker.showProgressDialog(ForgotActivity.this, "");
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress dialog opened in onStart is closed before the body is parsed.
                // onFailure and onException also close it, so every outcome removes the dialog.
                DialogMaker.dismissProgressDialog();
                String resultText = responseInfo.result;
                TLog.analytics("startSetPasswd->" + resultText);
                Result result = Utils.parseCommonResult(resultText, Result.class);
                if (result != null) {
                    int code = result.getCode();
                    // A code of 0 means success. Any other code shows the server's msg and keeps
                    // the screen open with the user's input in place, so they can try again.
                    if (code != 0) {
                        Utils.showToast(ForgotActivity.this, result.getMsg());

                    } else {
                        Utils.showToast(ForgotActivity.this, "密码修改成功");
                        Intent intent = new Intent();
                        // RESULT_OK and these extras are set only on this success path, so the
                        // caller gets the phone number and new password only after a confirmed
                        // reset.
                        intent.putExtra("phone", currentUsername);
                        intent.putExtra("passwd", newPassword);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Utils.showToast(ForgotActivity.this, "数据错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Utils.showToast(ForgotActivity.this, getString(R.string.network_exception));
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onException(int statusCode) {
                Utils.showToast(ForgotActivity.this, getString(R.string.network_exception));
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * 获取验证码
     */
    public void startGetPhoneCode(View view) {
        currentUsername = usernameEditText.getText().toString().trim();
        if (currentUsername.equals("")) {
            Utils.showToast(this, "请输入手机号");
            return;
        }
        if (!Utils.isMobileNum(currentUsername)) {
            Utils.showToast(this, "请输入有效的手机号码!");
            return;
        }
        // The countdown starts before the network check and the request, so the button is disabled
        // at once and a second tap cannot send a second request. When there is no network, the
        // lines below undo the countdown.
        time = new TimeCount(60000, 1000);
        time.start();
        run = true;
        btn_getcode.setEnabled(false);
        // 检查网络
        if (!CommonUtils.isNetWorkConnected(ForgotActivity.this)) {
            Utils.showToast(ForgotActivity.this, "网络不可用");
            // No code was asked for, so nothing is to be waited for.
            time.cancel();
            run = false;
            btn_getcode.setEnabled(true);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", currentUsername);
        params.addBodyParameter("appName", getString(R.string.app_name));
        Utils.RequestMethod(Constant.getCaptchaMobileUrl(), params, HttpRequest.HttpMethod.POST, new HttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultText = responseInfo.result;
                TLog.analytics("startGetPhoneCode->" + resultText);
                Result result = Utils.parseCommonResult(resultText, Result.class);
                if (result != null) {
                    int code = result.getCode();
                    // When the server refuses, the countdown stops, run is cleared and the button
                    // is relabelled and enabled, so the user can ask again at once. When the code
                    // is 0, the countdown runs until onFinish.
                    if (code != 0) {
                        Utils.showToast(ForgotActivity.this, result.getMsg());
                        time.cancel();
                        run = false;
                        btn_getcode.setText("重新验证");
                        btn_getcode.setEnabled(true);
                    } else {
                        Utils.showToast(ForgotActivity.this, "信息已发送");
                    }
                } else {
                    Utils.showToast(ForgotActivity.this, "数据错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Utils.showToast(ForgotActivity.this, "网络异常,请检查网络后重试！");
                // Transport failures reset the button in the same way as a refusal from the
                // server, so the user is not locked out for the rest of the 60 seconds.
                time.cancel();
                run = false;
                btn_getcode.setText("重新验证");
                btn_getcode.setEnabled(true);
            }

            @Override
            public void onException(int statusCode) {
                Utils.showToast(ForgotActivity.this, "网络异常,请检查网络后重试！");
                time.cancel();
                run = false;
                btn_getcode.setText("重新验证");
                btn_getcode.setEnabled(true);
            }
        });
    }

    /**
     * 监听输入框,有输入时确定按钮状态
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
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
            // The code button depends only on the phone field having text, and only while no
            // countdown runs. The submit button btn_find is enabled only when the phone, code and
            // password fields are all non-empty. The & operators act on plain booleans, so the
            // result matches &&.
            boolean hasPhone = usernameEditText.getText().length() > 0;
            if (!run) {
                btn_getcode.setEnabled(hasPhone);
            }
            boolean hasCode = verify.getText().length() > 0;
            boolean hasPassword = passwordEditText.getText().length() > 0;
            if (hasCode & hasPassword & hasPhone) {
                ((Button) findViewById(R.id.btn_find))
                        .setTextColor(Color.WHITE);
                ((Button) findViewById(R.id.btn_find)).setEnabled(true);
            } else {
                ((Button) findViewById(R.id.btn_find))
                        .setTextColor(0xFFD0EFC6);
                ((Button) findViewById(R.id.btn_find)).setEnabled(false);
            }
        }
    }

    /**
     * Counts down from the time given by the caller, which is 60000 ms in 1000 ms steps here, and
     * drives the label and enabled state of btn_getcode.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing run lets EditChangedListener control the button again, and the button is
            // re-enabled here whatever the phone field holds.
            run = false;
            btn_getcode.setText("重新验证");
            btn_getcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the button off for the whole countdown, even if
            // another path has enabled it in the meantime.
            btn_getcode.setEnabled(false);
            // Integer division rounds the remaining time down: 59500 ms is shown as 59.
            btn_getcode.setText("剩余 " + millisUntilFinished / 1000 + "秒");
        }
    }

    class TextChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            boolean hasPhone = usernameEditText.getText().length() > 0;
            boolean hasPassword = passwordEditText.getText().length() > 0;
            if (hasPhone & hasPassword) {
                ((Button) findViewById(R.id.btn_login))
                        .setTextColor(Color.WHITE);
                ((Button) findViewById(R.id.btn_login)).setEnabled(true);
            } else {
                ((Button) findViewById(R.id.btn_login))
                        .setTextColor(0xFFD0EFC6);
                ((Button) findViewById(R.id.btn_login)).setEnabled(false);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Only the customer-service hotline view is registered with this listener. Any other id
        // falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.tv_custom_service://客服热线
                startActivity(new Intent(ForgotActivity.this, ServiceHotLineActivity.class));
                break;
            default:
                break;
        }
    }

}
