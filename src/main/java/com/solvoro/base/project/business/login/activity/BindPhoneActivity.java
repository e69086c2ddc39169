/*
 * Verifies a username and password, then binds a mobile number to that account, all on one screen
 * whose panels are swapped as the steps succeed. Text watchers copy the two fields into `username`
 * and `password` and enable the next button only while both are non-empty. The next button runs
 * `verifyPassword`, whose reply supplies the `authId` and a phone that `checkUserName` uses to
 * choose between the code panel and the result panel. In the code panel, `sendCode` requests a
 * message code and starts `CaptchaTimer`, and `bindPhone` sends `authId`, phone and code. Both
 * ways of reaching the result panel show the phone in `tipView` and store it under "phone" in the
 * "user_info_car" preferences.
 */
package com.solvoro.base.project.business.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.BigButton;
import com.solvoro.base.project.library.view.ContainsEmojiEditText;
import com.solvoro.sm9library.sm.SMController;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.PostRequest;
import unnamed.ToastHelper;

public class BindPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Set to the activity in `onCreate`; toasts, request observers and the timer's colour lookups
     * all go through it.
     */
    protected Context context;
    private ImageView titleIcon;
    private LinearLayout usernameLayout;
    private ContainsEmojiEditText usernameEdit;
    private ImageView clearIcon;
    private LinearLayout passwordLayout;
    private ContainsEmojiEditText passwordEdit;
    private ImageView passwordToggle;
    /**
     * Records which transformation `togglePasswordVisibility` applied last; it starts false, so
     * the first toggle switches the field to plain text.
     */
    private boolean passwordVisible;
    private BigButton nextButton;
    private LinearLayout codeLayout;
    private ContainsEmojiEditText phoneEdit;
    private ContainsEmojiEditText codeEdit;
    private TextView getCodeView;
    private BigButton cancelButton;
    private BigButton sureButton;
    private LinearLayout resultLayout;
    private TextView tipView;

    /**
     * Built in `initView`, started only by a successful `sendCode`, and cancelled and cleared in
     * `onDestroy`.
     */
    private CaptchaTimer codeTimer;
    /**
     * `username` and `password` mirror the two edit fields through the text watchers in
     * `bindListeners`, so the validation in `verifyPassword` reads these fields rather than the
     * views.
     */
    private String username = "";
    private String password = "";
    /**
     * Filled from the `verifyPassword` reply and later sent unchanged by `bindPhone`; it keeps
     * whatever value it last held.
     */
    private String authId = "";

    /**
     * 密码校验
     */
    private void verifyPassword() {
        // Both checks return before any request is built, so an empty field only produces a toast.
        if (StringUtils.isEmpty(username)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_input_zh));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            new ToastHelper().show(context, getString(R.string.input_password));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        // The password is never sent as typed: `AppHelper.encodePassword` runs first, and only the
        // SM3 digest of its result goes into the body.
        params.put("password", SMController.sm3Hash((AppHelper.encodePassword(password))));
        params.put("userName", username);

        // The body is the params map serialised to JSON with Gson; headers and base URL come from
        // the shared configuration.
        PostRequest postRequest = (PostRequest) EasyHttp.post("workbench/login/password-check")
                .headers(HttpConfig.getInstance().getHeaders())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(params));
        // The server reply reaches `onSuccess` as a raw string and is parsed by
        // `AppHelper.parseJson`.
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(final ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String t) {
                try {
                    Map<String, Object> tm = AppHelper.parseJson(t);
                    if (tm != null) {
                        // Only the string "true" counts as success; any other value, or no value,
                        // takes the else branch and toasts the server's message.
                        boolean success = "true".equals((String) tm.get("success"));
                        if (success) {
                            // "data" is itself a JSON string inside the reply, so it is parsed a
                            // second time.
                            Map<String, Object> data = AppHelper.parseJson((String) tm.get("data"));
                            if (data != null) {
                                String phone = (String) data.get("phone");
                                // `authId` is stored before `checkUserName` starts, so the later
                                // `bindPhone` call sends the id from this same reply.
                                authId = (String) data.get("authId");
                                checkUserName(phone);
                            }

                        } else {
                            String message = (String) tm.get("message");
                            new ToastHelper().show(context, message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
        });
    }

    /**
     * Sends the phone from the password-check reply under the key "userName". A success flag swaps
     * the password panel for the code panel. Any other flag goes straight to the result panel with
     * that phone, giving the same end state as a successful `bindPhone`.
     */
    private void checkUserName(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", phone);

        PostRequest postRequest = (PostRequest) EasyHttp.post("workbench/login/checkIsUserName")
                .headers(HttpConfig.getInstance().getHeaders())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(params));
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, false) {
            @Override
            public void onError(final ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String t) {
                try {
                    Map<String, Object> tm = AppHelper.parseJson(t);
                    if (tm != null) {
                        boolean success = "true".equals((String) tm.get("success"));
                        if (success) {
                            passwordLayout.setVisibility(View.GONE);
                            codeLayout.setVisibility(View.VISIBLE);
                        } else {
                            usernameLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            tipView.setText(getString(R.string.zkmllogin_bindphone_content, phone));
                            // The same preference file and key that `bindPhone` writes on success.
                            SPUtils.getInstance("user_info_car").put("phone", phone);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
        });
    }

    /**
     * Emptying both fields fires the text watchers, which reset `username` and `password` to
     * empty, disable the next button and hide the clear icon. Focus then returns to the username
     * field.
     */
    private void clearInput() {
        passwordEdit.setText("");
        usernameEdit.setText("");
        usernameEdit.setFocusable(true);
        usernameEdit.setFocusableInTouchMode(true);
        usernameEdit.requestFocus();// 获取焦点 光标出现
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Trimmed before both checks, so input made only of spaces counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_inputtelephone));
            return;
        }
        // The format check runs only after the empty check, so empty input gets its own message.
        if (!RegexUtils.isMobileExact(phone)) {
            new ToastHelper().show(context, getString(R.string.phone_11));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The package name is sent under both keys.
        params.put("appPackageId", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        params.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        params.put("phone", phone);

        PostRequest postRequest = (PostRequest) EasyHttp.post("workbench/login/bind-phone/sendMsgCode")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(params))
                .headers(HttpConfig.getInstance().getHeaders());
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(final ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String t) {
                try {
                    Map<String, Object> tm = AppHelper.parseJson(t);
                    if (tm != null) {
                        boolean success = "true".equals((String) tm.get("success"));
                        String message = (String) tm.get("message");
                        // The server message is toasted whether the send succeeded or not.
                        new ToastHelper().show(context, message);
                        if (success) {
                            // The countdown starts only on success. Because the timer disables
                            // `getCodeView` while it runs, a failed send leaves the view clickable
                            // for another try.
                            codeTimer.start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
        });
    }

    /**
     * Requires a non-empty phone and code, but does not repeat the format check from `sendCode`.
     * The request carries the `authId` last stored by `verifyPassword`.
     */
    private void bindPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_inputtelephone));
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_inputIdentifyingCode1));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("msgCode", code);
        params.put("phone", phone);

        PostRequest postRequest = (PostRequest) EasyHttp.post("workbench/login/bind-phone")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(params))
                .headers(HttpConfig.getInstance().getHeaders());
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(final ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String t) {
                try {
                    Map<String, Object> tm = AppHelper.parseJson(t);
                    if (tm != null) {
                        boolean success = "true".equals((String) tm.get("success"));
                        String message = (String) tm.get("message");
                        // Shows the same result panel and stores the phone exactly as the else
                        // branch of `checkUserName` does.
                        if (success) {
                            usernameLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            tipView.setText(getString(R.string.zkmllogin_bindphone_content, phone));
                            SPUtils.getInstance("user_info_car").put("phone", phone);
                        } else {
                            new ToastHelper().show(context, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
        });
    }

    /**
     * Every clickable view is routed to `onClick`, which branches on the view id.
     */
    private void bindListeners() {
        titleIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. The next button is clickable only when both mirrored strings
                // are non-empty: username "a" with an empty password gives false, and typing "x"
                // into the password then gives true through the other watcher.
                username = s.toString();
                if (TextUtils.isEmpty(username)) {
                    nextButton.setThisClickable(false);
                    clearIcon.setVisibility(View.GONE);
                } else {
                    boolean bool = !TextUtils.isEmpty(password);
                    nextButton.setThisClickable(bool);
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the username watcher, but leaves the clear icon alone, since that icon
                // belongs to the username field.
                password = s.toString();
                if (TextUtils.isEmpty(password)) {
                    nextButton.setThisClickable(false);
                } else {
                    boolean bool = !TextUtils.isEmpty(username);
                    nextButton.setThisClickable(bool);
                }
            }
        });
    }

    private void initView() {
        // 60 × 1000 = 60000 ms in total with a tick every 1000 ms, so the label counts down about
        // sixty whole seconds.
        codeTimer = new CaptchaTimer(60 * 1000, 1 * 1000);
        titleIcon = (ImageView) findViewById(R.id.ivTitle);
        clearIcon = (ImageView) findViewById(R.id.ivClean);
        passwordToggle = (ImageView) findViewById(R.id.ivPwd);
        usernameLayout = (LinearLayout) findViewById(R.id.llContent);
        passwordLayout = (LinearLayout) findViewById(R.id.llPwContent);
        usernameEdit = (ContainsEmojiEditText) findViewById(R.id.etUserName);
        passwordEdit = (ContainsEmojiEditText) findViewById(R.id.etPw);
        nextButton = (BigButton) findViewById(R.id.bgNext);
        codeLayout = (LinearLayout) findViewById(R.id.llMsgContent);
        phoneEdit = (ContainsEmojiEditText) findViewById(R.id.etPhone);
        codeEdit = (ContainsEmojiEditText) findViewById(R.id.etCode);
        getCodeView = (TextView) findViewById(R.id.tvGetCode);
        cancelButton = (BigButton) findViewById(R.id.bgCancle);
        sureButton = (BigButton) findViewById(R.id.bgSure);
        resultLayout = (LinearLayout) findViewById(R.id.llEndData);
        tipView = (TextView) findViewById(R.id.tvTip);
    }

    /**
     * Both the title icon and the cancel button close this screen through
     * `ActivityUtils.finishActivity` with this class.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivTitle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(BindPhoneActivity.class);
        } else if (view.getId() == R.id.bgNext) {
            verifyPassword();
        } else if (view.getId() == R.id.tvGetCode) {
            sendCode();
        } else if (view.getId() == R.id.bgCancle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(BindPhoneActivity.class);
        } else if (view.getId() == R.id.bgSure) {
            bindPhone();
        } else if (view.getId() == R.id.ivClean) {
            clearInput();
        } else if (view.getId() == R.id.ivPwd) {
            togglePasswordVisibility();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The context and window setup happen before `super.onCreate`. The layout must be set
        // before `initView` can find views, and `bindListeners` needs the fields that `initView`
        // fills.
        context = this;
        AppHelper.initWindow(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_bindphone_activity);
        initView();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further `onTick` and `onFinish` calls from updating `getCodeView` after
        // the activity is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }

    }

    /**
     * An inner (non-static) class, so its callbacks can reach `getCodeView`, `context` and the
     * activity's resources.
     */
    private class CaptchaTimer extends CountDownTimer {
        public CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label's colour and text change and the view becomes
            // clickable again for a new request.
            getCodeView.setTextColor(ContextCompat.getColor(context,
                    R.color.zkmlui_3370ff));
            getCodeView.setText(BindPhoneActivity.this.getResources()
                    .getString(R.string.zkmllogin_retrieve_captcha_again));
            getCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the view disabled and greyed while the countdown runs.
            getCodeView.setClickable(false);
            getCodeView.setTextColor(ContextCompat.getColor(context,
                    R.color.zkmlui_999999));
            // Integer division drops the remainder: 45300 ms left shows "45" followed by the
            // resend suffix string.
            getCodeView.setText(millisUntilFinished / 1000
                    + BindPhoneActivity.this.getResources().getString(
                    R.string.zkmllogin_captcha_send_again));
        }
    }

    /**
     * 密码显隐切换
     */
    private void togglePasswordVisibility() {
        // The caret position is read before the transformation is swapped and restored after it,
        // so the cursor stays where it was in both branches.
        if (passwordVisible) {
            int length = 0;
            length = passwordEdit.getSelectionStart();
            // Visible to hidden: masks the text and shows the closed-eye icon.
            passwordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            passwordToggle
                    .setImageResource(R.mipmap.zkmllogin_eyeclose_normal);
            passwordEdit.setSelection(length);
        } else {
            int length = 0;
            length = passwordEdit.getSelectionStart();
            // Hidden to visible: `HideReturnsTransformationMethod` shows the characters, and the
            // open-eye icon is shown.
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            passwordToggle.setImageResource(R.mipmap.zkmllogin_eye_normal);
            passwordEdit.setSelection(length);
        }
        // Flipped only after the branch, so the flag always describes the state just applied.
        passwordVisible = !passwordVisible;
    }
}
