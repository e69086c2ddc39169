/*
 * Final step of changing the account phone number: it sends a verification code for the old-to-new
 * change, then submits that code with both numbers. The new number comes from the launching
 * Intent's extras and the old one from the "user_info_car" preferences, and both go into each
 * request body. Tapping the resend link posts send-msg, and a confirmed send starts a 60-second
 * countdown that keeps the link disabled. Typing a code enables the submit button, and a
 * successful submit stores the new number locally and closes the screens of the phone-change flow.
 */
package com.solvoro.base.project.business.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.BigButton;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.PostRequest;
import unnamed.ToastHelper;

public class ModifyPhoneStepThreeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected Context context;
    private ImageView titleView;
    private TextView phoneText;
    private TextView codeMsgText;
    private EditText codeInput;
    private TextView getCodeText;
    private BigButton submitButton;

    /**
     * Created once in initListeners and reused for every resend; onDestroy cancels it and sets it
     * back to null.
     */
    private SendCodeTimer sendCodeTimer;
    /**
     * Mirrors the code field's text on every edit, so submit reads this field instead of querying
     * the EditText.
     */
    private String code = "";
    private String newPhone = "";
    private String oldPhone = "";

    /**
     * 验证码发送定时器
     */
    private class SendCodeTimer extends CountDownTimer {
        /**
         * CountDownTimer calls onTick every countDownInterval ms and onFinish once millisInFuture
         * has elapsed; initListeners passes one-second ticks over 60 seconds.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the link to its idle blue, clickable state once the wait is over.
            getCodeText.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_3370ff));
            getCodeText.setText(getResources().getString(R.string.sendcode));
            getCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setClickable(false);
            getCodeText.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_999999));
            // Integer division truncates the remaining milliseconds, so 59500 ms left is shown as
            // 59 followed by the resend suffix text.
            getCodeText.setText(millisUntilFinished / 1000 + getResources().getString(R.string.zkmllogin_captcha_send_again));
        }
    }

    private void sendCode() {
        // Both numbers travel in a JSON body built with Gson, while the shared headers and common
        // parameters come from HttpConfig.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", oldPhone);
        params.put("newPhone", newPhone);

        ((PostRequest) EasyHttp.post("workbench/user-info/update-phone/send-msg")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(GsonUtils.toJson(params))
                .params(HttpConfig.getInstance().getParams()))
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        try {
                            // AppHelper turns the reply string into a map; a null map means no
                            // toast is shown and the link is left as it was.
                            Map<String, Object> customResponse = AppHelper.parseRandomCodeToMap(responseString);
                            if (customResponse != null) {
                                // The flag is compared as the string "true", so a missing key or
                                // any other value takes the failure branch; a non-string value
                                // throws and lands in the catch below.
                                if ("true".equals((String) customResponse.get("success"))) {
                                    // Only a confirmed send starts the countdown, whose ticks
                                    // disable the link until onFinish re-enables it.
                                    sendCodeTimer.start();
                                    codeMsgText.setVisibility(View.VISIBLE);
                                } else {
                                    // On failure the hint is hidden and the link is put back to
                                    // its idle look, so the user can retry straight away.
                                    codeMsgText.setVisibility(View.GONE);
                                    getCodeText.setText(R.string.sendcode);
                                    getCodeText.setClickable(true);
                                    getCodeText.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_3370ff));
                                }
                                // The server's message is shown in both branches, so the success
                                // and failure text both come from the reply.
                                String message = (String) customResponse.get("message");
                                new ToastHelper().show(context, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {});

    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // 60 * 1000 ms in total with 1000 ms ticks gives the 60-second resend wait.
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
        titleView.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is clickable only while the field holds non-blank text; submit
                // still rechecks the same condition.
                code = s.toString();
                if (AppHelper.isBlank(code)) {
                    submitButton.setThisClickable(false);
                } else {
                    submitButton.setThisClickable(true);
                }
            }
        });
    }

    /**
     * Runs after initView because it writes the new number into phoneText, which must already be
     * bound.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // "newPhone" is the key ModifyPhoneStepTwoActivity puts in its bundle when the
                // user confirms the number.
                newPhone = bundle.getString("newPhone");
                phoneText.setText(newPhone);
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        titleView = (ImageView) findViewById(R.id.ivTitle);
        phoneText = (TextView) findViewById(R.id.tvPhone);
        codeMsgText = (TextView) findViewById(R.id.tvCodeMsg);
        codeInput = (EditText) findViewById(R.id.etCode);
        getCodeText = (TextView) findViewById(R.id.tvGetCode);
        submitButton = (BigButton) findViewById(R.id.bgSubmit);
        // The old number comes from the same preferences entry that submit later overwrites with
        // the new number.
        oldPhone = SPUtils.getInstance("user_info_car").getString("phone");
    }

    private void submit() {
        // A blank code stops here with a prompt, and no request is sent.
        if (AppHelper.isBlank(code)) {
            new ToastHelper().show(context, getString(R.string.zkmlmy_inputIdentifyingCode));
            return;
        }

        // Unlike sendCode, the body adds msgCode so the server can check the entered code for this
        // change.
        Map<String, Object> params = new HashMap<>();
        params.put("msgCode", code);
        params.put("phone", oldPhone);
        params.put("newPhone", newPhone);

        ((PostRequest) EasyHttp.post("workbench/user-info/update-phone")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(GsonUtils.toJson(params))
                .params(HttpConfig.getInstance().getParams()))
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        try {
                            Map<String, Object> customResponse = AppHelper.parseRandomCodeToMap(responseString);

                            if (customResponse != null) {
                                if ("true".equals((String) customResponse.get("success"))) {
                                    //更新本地数据
                                    SPUtils.getInstance("user_info_car").put("phone", newPhone);
                                    // Both "phone" and "applyUserPhone" are set to the new number,
                                    // so later reads of "phone", such as
                                    // ModifyPhoneStepTwoActivity's initView, see the changed
                                    // value.
                                    SPUtils.getInstance("user_info_car").put("applyUserPhone", newPhone);
                                    // Finishing waits 1000 ms, so the toast below is shown while
                                    // this screen is still open.
                                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Closes each activity on the path to this change,
                                            // from account and security through all three steps,
                                            // this one included.
                                            ActivityUtils.finishActivity(AccountAndSecurityActivity.class);
                                            ActivityUtils.finishActivity(MyNextStepActivity.class);
                                            ActivityUtils.finishActivity(ModifyPhoneStepOneActivity.class);
                                            ActivityUtils.finishActivity(ModifyPhoneStepTwoActivity.class);
                                            ActivityUtils.finishActivity(ModifyPhoneStepThreeActivity.class);
                                        }
                                    }, 1000);
                                }
                                String message = (String) customResponse.get("message");
                                new ToastHelper().show(context, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {});

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivTitle) {
            ActivityUtils.finishActivity(ModifyPhoneStepThreeActivity.class);
        } else if (id == R.id.tvGetCode) {
            sendCode();
        } else if (id == R.id.bgSubmit) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is assigned before super.onCreate and the init calls, because the timer and
        // network callbacks use it.
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zkmlmy_modifyphonethree_activity);
        // initView binds the views that initListeners and initIntent then use, so this order must
        // be kept.
        initView();
        initListeners();
        initIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views of a destroyed activity; the null
        // check covers a destroy before initListeners ran.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
    }
}
