/*
 * Signs a user in with a username and password and records the session. onCreate prefills the
 * saved username, and TextChange enables the login button only while both fields have text. login
 * posts the credentials, reads the token cookie's domain from the response headers, and saves
 * token, username, domain, user id and a login flag to the "config" preferences. It then stores
 * the user's Profile in the local database and finishes, returning loginState to callers that
 * passed from 1 or g_Health_Document. Results from the forgot-password and register screens refill
 * the two fields.
 */
package com.rennolix.HealthBox;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolix.HealthBox.model.Data;
import com.rennolix.HealthBox.model.LoginResult;
import com.rennolix.HealthBox.model.Profile;
import com.rennolix.HealthBox.update.TLog;
import com.rennolix.HealthBox.update.UpdateManager;
import com.rennolix.HealthBox.utils.CommonUtils;
import com.rennolix.HealthBox.utils.HttpRequestCallback;
import com.rennolix.HealthBox.utils.Utils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;

public class LoginActivity extends BaseActivity {

    /**
     * Sent as the result code, not a request code, to callers started with from 1 or
     * g_Health_Document.
     */
    public static final int REQUEST_CODE_SETNICK = 1;


    /**
     * Default for the "from" extra. After a successful login with this value the screen simply
     * closes.
     */
    public static final int g_NormalLogin = 0;


    private EditText userNameEt;
    private EditText passwordEt;
    private ProgressDialog pd;
    private String currentPassword;
    /**
     * Cleared when the progress dialog is cancelled, so a login response that arrives later is
     * ignored.
     */
    private boolean progressShow;
    private int from;
    private String mUsername, mPassword;
    private boolean autoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // from decides what happens after a successful login. A missing extra counts as a normal
        // login.
        from = getIntent().getIntExtra("from", g_NormalLogin);

        setContentView(R.layout.activity_login);

        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.login));

        userNameEt = (EditText) findViewById(R.id.username);
        passwordEt = (EditText) findViewById(R.id.password);

        // Same preferences file that a successful login writes to.
        SharedPreferences mySharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        String password = mySharedPreferences.getString("xx", "");
        String username = mySharedPreferences.getString("username", "");
        userNameEt.addTextChangedListener(new TextChange());
        passwordEt.addTextChangedListener(new TextChange());
        // Prefills the username written after the last successful login. The password is not
        // kept ("xx" is removed at login), so its field fills in empty.
        passwordEt.setText(password);
        userNameEt.setText(username);
        Editable etext = userNameEt.getText();
        Selection.setSelection(etext, etext.length());
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void checkUpdate() {
        // The Handler is bound to the calling thread's looper, the UI thread when called from this
        // Activity, so the update check runs there one second later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                new UpdateManager(LoginActivity.this, false).checkUpdate();
            }
        }, 1000);
    }

    public void forgot(View view) {
        // Request code 0 is shared with register. onActivityResult reads "phone" and "passwd" from
        // either result to fill the fields.
        startActivityForResult(new Intent(this, ForgotActivity.class), 0);
    }

    public void login(View view) {
        mUsername = userNameEt.getText().toString().trim();
        mPassword = passwordEt.getText().toString().trim();

        // Values are trimmed first, so whitespace-only input counts as empty. The checks run in
        // order (name, password, network), and each returns before any dialog is shown.
        if (TextUtils.isEmpty(mUsername)) {
            Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        progressShow = true;
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();

        currentPassword = mPassword;


        RequestParams params = new RequestParams();

        params.addBodyParameter("username", mUsername);
        params.addBodyParameter("password", mPassword);
        params.addBodyParameter("appId", "3");

        Utils.RequestMethod(Constant.getSignInUrl(),
                params,
                HttpRequest.HttpMethod.POST,
                new HttpRequestCallback<String>() {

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
                        // The response is dropped if the user cancelled the dialog in the
                        // meantime. The dialog is already gone in that case.
                        if (!progressShow) {
                            return;
                        }
                        String domain = null;
                        // Looks for a cookie named "token" in the Set-Cookie headers and keeps its
                        // Domain attribute, or without one the sign-in host that set it. domain
                        // stays null when no such cookie exists, and the last match wins.
                        Header[] header = responseInfo.getHeaders("Set-Cookie");
                        if (header != null) {
                            for (int i = 0; i < header.length; i++) {
                                HeaderElement[] headerElement = header[i].getElements();
                                if (headerElement != null) {
                                    for (int j = 0; j < headerElement.length; j++) {
                                        if ("token".equals(headerElement[j].getName())) {
                                            NameValuePair domainParam = headerElement[j].getParameterByName("Domain");
                                            domain = domainParam != null ? domainParam.getValue()
                                                    : Uri.parse(Constant.getSignInUrl()).getHost();
                                        }
                                    }
                                }
                            }
                        }
                        String msg = responseInfo.result;
                        // the response body carries the session token, so it is not logged
                        TLog.analytics("login->response received");
                        LoginResult loginResult = Utils.parseCommonResult(msg, LoginResult.class);
                        // The dialog closes before the result is checked, so every later path
                        // leaves it dismissed. A body that fails to parse ends here without any
                        // message.
                        pd.dismiss();
                        if (loginResult == null) {
                            return;
                        }
                        int code = loginResult.getCode();
                        // A non-zero code shows the server's message and keeps the user on this
                        // screen to try again.
                        if (code != 0) {
                            Utils.showToast(LoginActivity.this, loginResult.getMsg());
                        } else {
                            final Data data = loginResult.getData();
                            if (data != null) {

                                // Writes the session. domain may be null when no token cookie came
                                // back. commit writes synchronously, so the values are stored
                                // before Utils.setCookies runs below.
                                SharedPreferences mySharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("token", data.getToken());
                                editor.putString("username", mUsername);
                                editor.putString("domain", domain);
                                editor.remove("xx");
                                editor.putBoolean("login", true);
                                // Assumes data.getUser() is present whenever data is. The same id
                                // is the lookup key for the local Profile row.
                                editor.putLong("id", data.getUser().getId());
                                editor.commit();
                                // Saves the profile the first time this user id is seen locally
                                // and otherwise updates the stored row. A DbException is only
                                // printed, so login still completes.
                                DbUtils db = DbUtils.create(LoginActivity.this);
                                try {
                                    Profile profile = data.getUser().getProfile();
                                    Profile localProfile = db.findFirst(Selector.from(Profile.class).where("id", "=", data.getUser().getId()));
                                    if (localProfile == null) {
                                        db.save(profile);
                                        System.out.println();
                                    } else {
                                        db.update(profile);
                                    }

                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }

                            // On the UI thread: from 1 and g_Health_Document get loginState true
                            // with result code REQUEST_CODE_SETNICK; a normal login just closes;
                            // any other from value leaves this screen open.
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    Utils.setCookies();

                                    if (from == 1 || from == HealthDocumentListActivity.g_Health_Document) {
                                        setResult(REQUEST_CODE_SETNICK, new Intent().putExtra("loginState", true));
                                        finish();
                                    } else if (from == g_NormalLogin) {
                                        finish();
                                    }
                                }
                            });

                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network failure shows a toast and closes the dialog. The entered fields
                        // are kept for a retry.
                        Utils.showToast(LoginActivity.this, getString(R.string.network_exception));
                        pd.dismiss();
                    }

                    @Override
                    public void onException(int statusCode) {
                        Utils.showToast(LoginActivity.this, getString(R.string.network_exception));
                        pd.dismiss();
                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 0 is shared by forgot-password and register, and both
        // return the phone and password used to prefill the fields.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SETNICK:
                    break;
                case 0:
                    String username = data.getStringExtra("phone");
                    String passwd = data.getStringExtra("passwd");
                    userNameEt.setText(username);
                    passwordEt.setText(passwd);
                    break;
            }

        }
    }

    private void toMainPage() {
        // finish() takes login off the back stack, so Back from MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void register(View view) {
        // Uses request code 0 like forgot, so its result fills the same fields.
        startActivityForResult(new Intent(this, RegisterActivity.class), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoLogin) {
            return;
        }

    }

    class TextChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before,
                                  int count) {
            // One watcher class serves both fields, so each change rereads both. The button is
            // enabled only when neither field is empty.
            boolean hasUsername = LoginActivity.this.userNameEt.getText().length() > 0;
            boolean hasPassword = LoginActivity.this.passwordEt.getText().length() > 0;
            if (hasUsername & hasPassword) {
                ((Button) LoginActivity.this.findViewById(R.id.btn_login)).setTextColor(Color.WHITE);
                ((Button) LoginActivity.this.findViewById(R.id.btn_login)).setEnabled(true);
            } else {
                ((Button) LoginActivity.this.findViewById(R.id.btn_login)).setTextColor(0xFFD0EFC6);
                ((Button) LoginActivity.this.findViewById(R.id.btn_login)).setEnabled(false);
            }
        }

    }

}
