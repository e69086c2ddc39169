/*
 * Runs a phone-number registration flow on one screen through four panels: phone entry, an image
 * captcha, a six-digit SMS code and a password, then registers and logs in with the new account.
 * The int field step chooses what nextStep does on each press of the next button. Server success
 * callbacks are what advance it for the phone and captcha checks, so a failed or refused request
 * leaves the user on the same panel. Text watchers copy each field into the shared phone, imgCode,
 * msgCode and password strings and toggle the next button, while a 60-second timer limits how
 * often SMS codes can be requested. After registration the same phone and password are posted to
 * the login endpoint, and the reply either opens LoginChooseOrganActivity or saves the session and
 * navigates on.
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
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.BigButton;
import com.solvoro.base.project.library.view.ContainsEmojiEditText;
import com.solvoro.base.project.library.view.PhoneEditText;
import com.solvoro.sm9library.sm.SMController;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiException;
import unnamed.ApiCallback;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.PostRequest;
import unnamed.GetRequest;
import unnamed.ToastHelper;
import unnamed.WebNavigator;

/**
 * Implements View.OnClickListener itself so the refresh link, the get-code link, the phone link,
 * the six code boxes and the next button all go through one onClick that switches on view id.
 */
public class RegisterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private Context context;
    private InputMethodManager inputMethodManager;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout phoneLayout;
    private PhoneEditText phoneEditText;
    private LinearLayout imgLayout;
    private ContainsEmojiEditText imgCodeEditText;
    private ImageView imgView;
    private TextView refreshText;
    private LinearLayout codeLayout;
    private TextView phoneText;
    private TextView getCodeText;
    private EditText codeEditText;
    private LinearLayout showCodeLayout;
    private TextView codeOneText;
    private TextView codeTwoText;
    private TextView codeThreeText;
    private TextView codeFourText;
    private TextView codeFiveText;
    private TextView codeSixText;
    private LinearLayout pwLayout;
    private EditText pwEditText;
    private CheckBox showPasswordCheckBox;
    private BigButton nextButton;
    /**
     * Chooses the action of nextStep: 0 shows the phone panel, 1 checks the phone, 2 checks the
     * image code, 3 opens the password panel and 4 submits. Starting at 1 means the first press of
     * next validates the phone, and each panel method leaves step at the value its next press
     * needs.
     */
    private int step = 1;
    /**
     * Current inputs, kept in step with their fields by the text watchers and reread from the
     * fields at each validation step; they start empty so length and isEmpty checks work before
     * any typing.
     */
    private String phone = "", imgCode = "", msgCode = "", password = "";
    /**
     * Device IP filled asynchronously in bindListeners; it stays null until that callback runs and
     * is sent as it stands in the login request.
     */
    private String ip;
    /**
     * Whether the password is shown in plain text; mirrors the checkbox and is set back to false
     * each time the password panel opens.
     */
    private boolean showPassword;
    /**
     * Created in initView with a 60-second span and one-second ticks, started only after a
     * successful SMS send, and cancelled and dropped in onDestroy.
     */
    private SendCodeTimer countDownTimer;

    /**
     * Countdown shown on the get-code link while an SMS code is fresh; each tick keeps the link
     * unclickable and grey, and finishing hands control back to resetCodeText.
     */
    private class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetCodeText();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, not just the first, so the link stays disabled for the whole
            // countdown.
            getCodeText.setClickable(false);
            getCodeText.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_999999));
            // Shows whole seconds left ahead of the suffix string: with 42,500 ms remaining, 42500
            // / 1000 is 42 by integer division, so the text starts with "42".
            getCodeText.setText((millisUntilFinished / 1000) + getResources().getString(R.string.zkmllogin_captcha_send_again));
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation arrow takes the same path as the system back key, so both end
        // up in goBack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: goBack decides whether to return to the phone panel
        // or close the screen.
        goBack();
    }

    /**
     * Switches between masked and plain display of the same text, then puts the cursor at the end
     * so typing continues after the last character.
     */
    private void updatePasswordVisibility() {
        if (!showPassword) {
            pwEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            pwEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Reading the field here also refreshes the shared password string.
        password = pwEditText.getText().toString();
        if (password != null) {
            pwEditText.setSelection(password.length());
        }
    }

    private void bindListeners() {
        // All watchers share nextButton, so its state reflects whichever field changed last; the
        // setText calls in the panel methods fire these watchers too.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString();
                // Any non-empty phone enables next; the number's format is only checked later in
                // checkPhone.
                if (TextUtils.isEmpty(phone)) {
                    nextButton.setThisClickable(false);
                } else {
                    nextButton.setThisClickable(true);
                }
            }
        });
        imgCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                imgCode = editable.toString();
                // Same rule for the image code: any text enables next, and the server judges it in
                // checkImgCode.
                if (TextUtils.isEmpty(imgCode)) {
                    nextButton.setThisClickable(false);
                } else {
                    nextButton.setThisClickable(true);
                }
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spreads the typed code over six display boxes, one character each, and enables
                // next only at exactly six characters. For "482", boxes one to three get "4", "8"
                // and "2", boxes four to six are cleared and the button stays disabled. A length
                // above six matches no case, so the boxes and button keep their previous state.
                msgCode = editable.toString();
                switch (msgCode.length()) {
                    case 0:
                        codeOneText.setText("");
                        codeTwoText.setText("");
                        codeThreeText.setText("");
                        codeFourText.setText("");
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 1:
                        codeOneText.setText(msgCode.substring(0, 1));
                        codeTwoText.setText("");
                        codeThreeText.setText("");
                        codeFourText.setText("");
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 2:
                        codeOneText.setText(msgCode.substring(0, 1));
                        codeTwoText.setText(msgCode.substring(1, 2));
                        codeThreeText.setText("");
                        codeFourText.setText("");
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 3:
                        codeOneText.setText(msgCode.substring(0, 1));
                        codeTwoText.setText(msgCode.substring(1, 2));
                        codeThreeText.setText(msgCode.substring(2, 3));
                        codeFourText.setText("");
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 4:
                        codeOneText.setText(msgCode.substring(0, 1));
                        codeTwoText.setText(msgCode.substring(1, 2));
                        codeThreeText.setText(msgCode.substring(2, 3));
                        codeFourText.setText(msgCode.substring(3, 4));
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 5:
                        codeOneText.setText(msgCode.substring(0, 1));
                        codeTwoText.setText(msgCode.substring(1, 2));
                        codeThreeText.setText(msgCode.substring(2, 3));
                        codeFourText.setText(msgCode.substring(3, 4));
                        codeFiveText.setText(msgCode.substring(4, 5));
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 6:
                        codeOneText.setText(msgCode.substring(0, 1));
                        codeTwoText.setText(msgCode.substring(1, 2));
                        codeThreeText.setText(msgCode.substring(2, 3));
                        codeFourText.setText(msgCode.substring(3, 4));
                        codeFiveText.setText(msgCode.substring(4, 5));
                        codeSixText.setText(msgCode.substring(5, 6));
                        nextButton.setThisClickable(true);
                        break;
                }
            }
        });
        pwEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString();
                // An empty password shrinks the text to 12sp and disables next; any text switches
                // to 16sp and enables it.
                if (TextUtils.isEmpty(password)) {
                    nextButton.setThisClickable(false);
                    pwEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    nextButton.setThisClickable(true);
                    pwEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        });
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checkbox only flips showPassword; updatePasswordVisibility applies it to the
                // field.
                showPassword = b;
                updatePasswordVisibility();
            }
        });
        // One listener for all tappable views; onClick dispatches by id.
        refreshText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        codeOneText.setOnClickListener(this);
        codeTwoText.setOnClickListener(this);
        codeThreeText.setOnClickListener(this);
        codeFourText.setOnClickListener(this);
        codeFiveText.setOnClickListener(this);
        codeSixText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //获取真实ip
        NetworkUtils.getIPAddressAsync(true, new Utils.Consumer<String>() {
            @Override
            public void accept(String t) {
                // Stored for loginWithPassword, which sends it as the ip parameter.
                ip = t;
            }
        });
    }

    /**
     * Must run before bindListeners, which attaches listeners to every view looked up here.
     */
    private void initView() {
        collapsingToolbar = findViewById(R.id.cbl);
        phoneLayout = findViewById(R.id.llPhone);
        phoneEditText = findViewById(R.id.etPhone);
        imgLayout = findViewById(R.id.llImg);
        imgCodeEditText = findViewById(R.id.etImgCode);
        imgView = findViewById(R.id.ivImg);
        refreshText = findViewById(R.id.tvRefresh);
        codeLayout = findViewById(R.id.llCode);
        phoneText = findViewById(R.id.tvPhone);
        getCodeText = findViewById(R.id.tvGetCode);
        codeEditText = findViewById(R.id.etCode);
        showCodeLayout = findViewById(R.id.llShowCode);
        codeOneText = findViewById(R.id.tvCodeOne);
        codeTwoText = findViewById(R.id.tvCodeTwo);
        codeThreeText = findViewById(R.id.tvCodeThree);
        codeFourText = findViewById(R.id.tvCodeFour);
        codeFiveText = findViewById(R.id.tvCodeFive);
        codeSixText = findViewById(R.id.tvCodeSix);
        pwLayout = findViewById(R.id.llPw);
        pwEditText = findViewById(R.id.etPw);
        showPasswordCheckBox = findViewById(R.id.cbPw);
        nextButton = findViewById(R.id.bgNext);
        // 60 * 1000 ms in total with 1000 ms ticks gives sixty one-second updates on the get-code
        // link.
        countDownTimer = new SendCodeTimer(60 * 1000, 1000);
        // Kept for the code boxes' click handler, which opens the soft keyboard on codeEditText.
        inputMethodManager = (InputMethodManager) codeEditText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because toasts, the timer's colour lookups and every request observer use it.
        context = this;
        AppHelper.initStatusBar(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_register_main_activity);
        getWindow().getDecorView().setBackgroundResource(R.color.zkmlui_ffffff);
        // Toolbar, then views, then listeners: bindListeners dereferences the fields that initView
        // assigns, so swapping the last two would fail.
        initToolbar();
        initView();
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvRefresh) {
            loadImgCode();
        } else if (id == R.id.tvGetCode) {
            // Resetting to step 1 reruns checkPhone, so asking for a new SMS code sends the user
            // back through the phone check and a fresh image captcha before showCodeStep sends
            // again.
            step = 1;
            nextStep();
        } else if (id == R.id.tvPhone) {
            // Step 0 makes nextStep show the phone panel, which bumps step back to 1; goBack also
            // uses this path.
            step = 0;
            nextStep();
        } else if (id == R.id.tvCodeOne
                || id == R.id.tvCodeTwo
                || id == R.id.tvCodeThree
                || id == R.id.tvCodeFour
                || id == R.id.tvCodeFive
                || id == R.id.tvCodeSix) {
            // The six boxes only display what codeEditText holds, so tapping any of them focuses
            // that field, moves the cursor to the end and raises the keyboard there.
            codeEditText.requestFocus();
            // msgCode is refreshed from the trimmed text so setSelection gets an end index within
            // the field.
            msgCode = codeEditText.getText().toString().trim();
            codeEditText.setSelection(msgCode.length());
            inputMethodManager.showSoftInput(codeEditText, 0);
        } else if (id == R.id.bgNext) {
            // The next button runs whatever the current step selects.
            nextStep();
        }
    }

    /**
     * Steps 1 and 2 advance only from a server success callback, steps 0 and 3 advance inside
     * their panel methods, and step 4 does not advance. Any other value does nothing.
     */
    private void nextStep() {
        switch (step) {
            case 0: {
                showPhoneStep();
                break;
            }
            case 1: {
                checkPhone();
                break;
            }
            case 2: {
                checkImgCode();
                break;
            }
            case 3: {
                showPasswordStep();
                break;
            }
            case 4: {
                submitRegister();
                break;
            }
        }
    }

    /**
     * From any panel past the phone (step 2, 3 or 4) step becomes 1 and the phone panel is shown
     * again through onClick(phoneText), which sets step 0 and lets showPhoneStep raise it back to
     * 1. On the phone panel step 1 drops to 0, which is not 1, so the activity finishes.
     */
    private void goBack() {
        if (step > 1) {
            step = 1;
        } else {
            step--;
        }
        if (step == 1) {
            onClick(phoneText);
        } else {
            finish();
        }
    }

    /**
     * Clears the later fields before setting the button: their watchers disable next as they
     * empty, and the final check on phone then decides the button state.
     */
    private void showPhoneStep() {
        collapsingToolbar.setTitle(getString(R.string.zkmllogin_registerstr));
        phoneLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        imgLayout.setVisibility(View.GONE);
        pwLayout.setVisibility(View.GONE);
        imgCode = "";
        imgCodeEditText.setText(imgCode);
        msgCode = "";
        codeEditText.setText(msgCode);
        password = "";
        pwEditText.setText(password);
        // Rereads the phone through getPhoneText rather than relying on the watcher's copy.
        phone = phoneEditText.getPhoneText();
        if (TextUtils.isEmpty(phone)) {
            nextButton.setThisClickable(false);
        } else {
            nextButton.setThisClickable(true);
        }
        nextButton.setText(getString(R.string.nextStep));
        // Leaves step at 1 so the next press runs checkPhone.
        step++;
    }

    private void checkPhone() {
        // Checks the phone locally, first not empty and then RegexUtils.isMobileExact, toasting
        // and stopping on the first failure before asking the server.
        phone = phoneEditText.getPhoneText();
        if (TextUtils.isEmpty(phone)) {
            new ToastHelper().show(context, getString(R.string.phonehint));
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            new ToastHelper().show(context, getString(R.string.phone_11));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Posts the JSON body {"phone": ...} to the check endpoint with the shared headers from
        // HttpConfig.
        PostRequest postRequest = EasyHttp.post("workbench/register/check-phone").baseUrl(ComParamContact.IpConfig.BASEURL).upJson(GsonUtils.toJson(params)).headers(HttpConfig.getInstance().getHeaders());
        ApiObserver apiObserver = new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Map<String, Object> map = AppHelper.jsonToMap(response);
                    if (map != null) {
                        String success = (String) map.get("success");
                        String result = (String) map.get("data");
                        // Advances only when success is "true" and data is anything but "true"; a
                        // data value of "true", or a failed success flag, shows the server message
                        // and keeps the user on the phone panel.
                        if ("true".equals(success)) {
                            if (!"true".equals(result)) {
                                // Step goes from 1 to 2 before the captcha loads, so the next
                                // press checks the image code.
                                step++;
                                loadImgCode();
                            } else {
                                String message = (String) map.get("message");
                                new ToastHelper().show(context, message);
                            }
                        } else {
                            String message = (String) map.get("message");
                            new ToastHelper().show(context, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(apiObserver) {
        });
    }

    /**
     * Also used by the refresh link, so it only switches panels and fetches a new image and never
     * changes step.
     */
    private void loadImgCode() {
        collapsingToolbar.setTitle(getString(R.string.zkmllogin_inputimgcode_title));
        imgLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        pwLayout.setVisibility(View.GONE);
        imgCode = "";
        imgCodeEditText.setText(imgCode);
        // Clearing the field already disables next through its watcher; this call keeps it
        // disabled until a new code is typed.
        nextButton.setThisClickable(false);
        nextButton.setText(getString(R.string.nextStep));

        // GET request carrying the phone as a query parameter.
        GetRequest request = EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/user-info/graphic-verify-code/get");
        request.params("phone", phone);
        request.headers(HttpConfig.getInstance().getHeaders());
        ApiObserver apiObserver = new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Map<String, Object> map = AppHelper.jsonToMap(response);
                    if (map != null) {
                        String success = (String) map.get("success");
                        if ("true".equals(success)) {
                            // data is itself a JSON string, so it is parsed a second time to reach
                            // the image URL, which Glide loads into imgView.
                            Map<String, Object> result = AppHelper.parseObjectMap((String) map.get("data"));
                            if (result != null) {
                                String ivCode = (String) result.get("graphicVerifyCodeImageUrl");
                                Glide.with(context).load(ivCode).into(imgView);
                            }
                        } else {
                            String message = (String) map.get("message");
                            new ToastHelper().show(context, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        request.execute(new ApiCallback<CustomApi<String>, String>(apiObserver) {
        });
    }

    private void checkImgCode() {
        // Sends the trimmed captcha together with the phone; a server success moves step from 2 to
        // 3 and opens the SMS panel, which requests a code straight away.
        imgCode = imgCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_inputimgcode_title));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("graphicVerifyCode", imgCode);
        params.put("phone", phone);
        PostRequest postRequest = EasyHttp.post("workbench/user-info/graphic-verify-code/check").headers(HttpConfig.getInstance().getHeaders()).baseUrl(ComParamContact.IpConfig.BASEURL).upJson(GsonUtils.toJson(params));
        ApiObserver apiObserver = new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Map<String, Object> map = AppHelper.jsonToMap(response);
                    if (map != null) {
                        String success = (String) map.get("success");
                        if ("true".equals(success)) {
                            step++;
                            showCodeStep();
                        } else {
                            String message = (String) map.get("message");
                            new ToastHelper().show(context, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(apiObserver) {
        });
    }

    /**
     * The code button reads "get code" again and can be tapped: after the countdown, or when no
     * code was sent.
     */
    private void resetCodeText() {
        getCodeText.setText(R.string.zkmllogin_yanzhengmastr);
        getCodeText.setClickable(true);
        getCodeText.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_3370ff));
    }

    /**
     * Resets the code input and disables the get-code link before calling sendMsgCode, so the link
     * cannot be tapped while that request is in flight.
     */
    private void showCodeStep() {
        collapsingToolbar.setTitle(getString(R.string.zkmllogin_registerstr));
        getCodeText.setText(R.string.zkmllogin_yanzhengmastr);
        getCodeText.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_3370ff));
        codeLayout.setVisibility(View.VISIBLE);
        imgLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        pwLayout.setVisibility(View.GONE);
        msgCode = "";
        nextButton.setThisClickable(false);
        nextButton.setText(getString(R.string.nextStep));
        // Shows the number the code goes to; this same view is the link back to the phone panel.
        phoneText.setText(phone);
        codeEditText.setFocusable(true);
        codeEditText.setFocusableInTouchMode(true);
        codeEditText.requestFocus();
        codeEditText.setText(msgCode);
        codeEditText.setSelection(msgCode.length());
        getCodeText.setClickable(false);
        sendMsgCode();
    }

    /**
     * Every outcome that does not start the countdown calls resetCodeText, so the get-code link is
     * left disabled only while the timer runs.
     */
    private void sendMsgCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        PostRequest postRequest = EasyHttp.post("workbench/register/send-msgCode").baseUrl(ComParamContact.IpConfig.BASEURL).upJson(GsonUtils.toJson(params)).headers(HttpConfig.getInstance().getHeaders());
        ApiObserver apiObserver = new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                resetCodeText();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Map<String, Object> map = AppHelper.jsonToMap(response);
                    if (map != null) {
                        String success = (String) map.get("success");
                        if ("true".equals(success)) {
                            countDownTimer.start();
                        } else {
                            resetCodeText();
                        }
                        // The server message is toasted for both success and refusal.
                        String message = (String) map.get("message");
                        new ToastHelper().show(context, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetCodeText();
                }
            }
        };
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(apiObserver) {
        });
    }

    private void showPasswordStep() {
        // Only requires the code to be non-empty; the next button is enabled by the watcher only
        // at six characters, and the code itself is checked by the server on submit.
        msgCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(msgCode)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_inputIdentifyingCode1));
            return;
        }
        // The panel always opens with the password hidden.
        showPassword = false;
        collapsingToolbar.setTitle(getString(R.string.zkmllogin_set_pwd));
        pwLayout.setVisibility(View.VISIBLE);
        imgLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        pwEditText.setFocusable(true);
        pwEditText.setFocusableInTouchMode(true);
        pwEditText.requestFocus();
        // Trims any earlier input and writes it back, which fires the password watcher and sets
        // the button and text size to match.
        String asString = pwEditText.getText().toString().trim();
        pwEditText.setText(asString);
        password = asString;
        pwEditText.setSelection(password.length());
        updatePasswordVisibility();
        // Syncs the checkbox to false; if it was checked, its listener runs
        // updatePasswordVisibility again with the same result.
        showPasswordCheckBox.setChecked(showPassword);
        nextButton.setText(getString(R.string.done));
        // Step becomes 4 so the next press, now labelled done, submits.
        step++;
    }

    private void submitRegister() {
        // Rejects an empty password or one failing AppHelper.isStrongPassword locally, then
        // registers with the SMS code, using the phone as both phone and userName.
        password = pwEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            new ToastHelper().show(context, getString(R.string.input_password));
            return;
        }
        if (!AppHelper.isStrongPassword(password)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_chishipasserror));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("msgCode", msgCode);
        params.put("phone", phone);
        params.put("userName", phone);
        // The password is not sent as typed: it passes through AppHelper.encodePassword and then
        // an SM3 hash, and loginWithPassword applies the same two steps so both requests carry the
        // same value.
        params.put("password", SMController.sm3Hash(AppHelper.encodePassword(password)));
        PostRequest postRequest = EasyHttp.post("workbench/register/do").headers(HttpConfig.getInstance().getHeaders()).baseUrl(ComParamContact.IpConfig.BASEURL).upJson(GsonUtils.toJson(params));
        ApiObserver apiObserver = new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Map<String, Object> map = AppHelper.jsonToMap(response);
                    if (map != null) {
                        String success = (String) map.get("success");
                        String message = (String) map.get("message");
                        // The message is shown whatever the outcome; only success goes on to log
                        // in.
                        new ToastHelper().show(context, message);
                        if ("true".equals(success)) {
                            loginWithPassword();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(apiObserver) {
        });
    }

    private void loginWithPassword() {
        // Logs in with the account just registered, sending the app package name, the looked-up
        // ip, the hashed password and the phone as userName.
        Map<String, String> params = new HashMap<>();
        params.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        params.put("ip", ip);
        params.put("password", SMController.sm3Hash(AppHelper.encodePassword(password)));
        params.put("userName", phone);
        String isWeekPwd;
        // In submitRegister the password has just passed isStrongPassword, so on that path this
        // yields "NO".
        if (!AppHelper.isStrongPassword(password)) {
            isWeekPwd = "YES";
        } else {
            isWeekPwd = "NO";
        }
        params.put("weekPwd", isWeekPwd);
        PostRequest postRequest = EasyHttp.post("workbench/login/password").headers(HttpConfig.getInstance().getHeaders()).baseUrl(ComParamContact.IpConfig.BASEURL).upJson(GsonUtils.toJson(params));
        ApiObserver apiObserver = new ApiObserver<String>(context, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Map<String, Object> map = AppHelper.jsonToMap(response);
                    if (map != null) {
                        String success = (String) map.get("success");
                        if ("true".equals(success)) {
                            handleLoginResult(map);
                        } else {
                            String message = (String) map.get("message");
                            new ToastHelper().show(context, message);
                            // Registration has already succeeded at this point, so a refused login
                            // only closes the screen.
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        };
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(apiObserver) {
        });
    }

    private void handleLoginResult(Map<String, Object> map) {
        // data is a JSON string, parsed to a map and handed to AppHelper.saveUserInfo before any
        // branching.
        String data = (String) map.get("data");
        Map<String, Object> dataMap = AppHelper.jsonToMap(data);
        AppHelper.saveUserInfo(dataMap);
        // When "selectOrg" is "YES", LoginChooseOrganActivity takes over and this screen closes
        // without setting the logged-in flag or running the post-login setup below.
        if (dataMap != null && StringUtils.equals((String) dataMap.get("selectOrg"), "YES")) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(LoginChooseOrganActivity.class);
            finish();
            return;
        }
        // Otherwise the session is marked logged in under the "user_info_car" preferences, user
        // state is initialised, and WebNavigator is called with a bundle flagging that it comes
        // from login.
        SPUtils spUtils = SPUtils.getInstance("user_info_car");
        spUtils.put("islogin", "true");
        AppHelper.initUserInfo(context);
        AppHelper.initAfterLogin(context);

        Bundle bundle = new Bundle();
        bundle.putBoolean("fromlogin", true);
        WebNavigator.getInstance().navigate(bundle, false);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the destroyed views; nulling the field
        // keeps a repeated call from cancelling twice.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }
}
