/*
 * A multi-step "forgot password" screen that walks the user from phone number to image code, then
 * SMS code, then a new password, and finally logs in with that password. The int field step
 * records the current stage, and goNextStep dispatches on it each time the next button is pressed.
 * Each server check advances step only inside its success callback, so a rejected or failed
 * request leaves the user on the same stage to retry. Each stage shows one of four LinearLayout
 * panels and hides the other three, and all four text watchers drive the same next button. Back
 * navigation always returns to the phone stage, and going back from the phone stage closes the
 * screen.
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

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.GetRequest;
import unnamed.HttpConfig;
import unnamed.PostRequest;
import unnamed.ToastHelper;
import unnamed.WebNavigator;

/**
 * 忘记密码
 */
public class ForgetPwActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Filled asynchronously by the IP lookup started in setupListeners; it stays null until that
     * callback runs, and loginWithPassword sends whatever it holds at that moment.
     */
    private String ip;
    /**
     * The activity itself, kept for toasts, colours, Glide and the ApiObserver instances created
     * inside anonymous callbacks.
     */
    private Context activityContext;
    /**
     * Toolbar
     */
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * 修改密码-1.输入手机号
     */
    private LinearLayout phoneLayout;
    /**
     * Custom phone field; the watcher stores its raw text, but checkPhoneRegistered and
     * resetToStart re-read it through getPhoneText before use.
     */
    private PhoneEditText phoneEditText;

    /**
     * Image-code panel; loadImageCode shows it, and resetToStart, showCodeStep and the SMS-success
     * branch hide it.
     */
    private LinearLayout imgLayout;
    private ContainsEmojiEditText imgCodeEditText;
    private ImageView imgView;
    private TextView refreshText;

    /**
     * SMS-code panel, holding the phone label, the resend control, the hidden input and the six
     * digit boxes.
     */
    private LinearLayout codeLayout;
    /**
     * 修改密码-2.接收短信
     */
    private TextView phoneText;
    /**
     * Doubles as the resend control: while the countdown runs it is unclickable and shows the
     * remaining seconds, and resetCodeText restores it.
     */
    private TextView getCodeText;
    /**
     * Receives the typed SMS code; its watcher copies each character into the six boxes below,
     * which are what the user sees.
     */
    private EditText codeEditText;
    private LinearLayout showCodeLayout;
    private TextView codeOneText;
    private TextView codeTwoText;
    private TextView codeThreeText;
    private TextView codeFourText;
    private TextView codeFiveText;
    private TextView codeSixText;
    /**
     * 修改密码-3.输入密码
     */
    private LinearLayout pwLayout;
    /**
     * New-password field; updatePasswordVisibility switches it between masked and plain text.
     */
    private EditText pwEditText;
    private CheckBox pwCheckBox;

    /**
     * One button serves every stage: whichever watcher ran last decides whether it is clickable,
     * and its label changes to the done text on the password stage.
     */
    private BigButton nextButton;

    /**
     * These four strings mirror the fields' current text; the step methods re-read and trim the
     * fields before each request, so the watchers mainly keep the button state in sync.
     */
    private String phone = "";
    private String imgCode = "";
    private String smsCode = "";
    private String password = "";
    /**
     * True shows the password as plain text; the checkbox listener sets it, and the SMS-success
     * branch forces it back to false.
     */
    private boolean passwordVisible;
    /**
     * Started only when the server confirms the SMS was sent; onDestroy cancels it and sets it to
     * null.
     */
    private CodeCountDownTimer countDownTimer;
    private InputMethodManager inputMethodManager;

    /**
     * 目前处于忘记密码流程的哪一步：0.重新开始，1.输入手机号，2.输入图形验证码，3.输入短信验证码，4.设置新密码
     */
    private int step = 1;

    /**
     * Builds the views, then wires the listeners, and also starts the IP lookup from
     * setupListeners; the orientation lock runs before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityContext = this;
        AppHelper.lockOrientation(this,false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_forgetpw_main_activity);
        getWindow().getDecorView().setBackgroundResource(R.color.zkmlui_ffffff);

        setupToolbar();
        initView();
        setupListeners();
    }

    private void setupToolbar() {
        // The toolbar's navigation icon is routed through onBackPressed, so it takes the same
        // step-back path as the system back key.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Only looks up views and creates helpers; the panels' initial visibility comes from the
     * layout, since no method here shows a panel until a step runs.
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
        pwCheckBox = findViewById(R.id.cbPw);
        nextButton = findViewById(R.id.bgNext);
        // A 60000 ms countdown with a 1000 ms interval gives sixty one-second ticks before
        // onFinish re-enables the resend control.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        // Taken from the code field's application context; onClick uses it to raise the keyboard
        // when a digit box is tapped.
        inputMethodManager = (InputMethodManager) codeEditText.getContext().
                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setupListeners() {

        /**
         * 修改密码-1.输入手机号
         */
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next becomes tappable as soon as any phone text exists; format checks wait until
                // checkPhoneRegistered runs.
                phone = s.toString();
                if (TextUtils.isEmpty(phone)) {
                    nextButton.setThisClickable(false);
                } else {
                    nextButton.setThisClickable(true);
                }
            }
        });

        /**
         * 修改密码-1.输入图形验证码
         */
        imgCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the image code: any non-empty input enables next, and
                // verifyImageCode repeats the emptiness check.
                imgCode = s.toString();
                if (TextUtils.isEmpty(imgCode)) {
                    nextButton.setThisClickable(false);
                } else {
                    nextButton.setThisClickable(true);
                }
            }
        });

        /**
         * 修改密码-2.接收短信
         */
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the code one character per box. Example: "483" fills boxes one to three
                // with 4, 8 and 3, clears boxes four to six, and keeps next disabled.
                smsCode = s.toString();
                // Lengths from zero to six each have a case. A longer text matches no case, so the
                // boxes and the button keep whatever state they had before.
                switch (smsCode.length()) {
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
                        codeOneText.setText(smsCode.substring(0, 1));
                        codeTwoText.setText("");
                        codeThreeText.setText("");
                        codeFourText.setText("");
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 2:
                        codeOneText.setText(smsCode.substring(0, 1));
                        codeTwoText.setText(smsCode.substring(1, 2));
                        codeThreeText.setText("");
                        codeFourText.setText("");
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 3:
                        codeOneText.setText(smsCode.substring(0, 1));
                        codeTwoText.setText(smsCode.substring(1, 2));
                        codeThreeText.setText(smsCode.substring(2, 3));
                        codeFourText.setText("");
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 4:
                        codeOneText.setText(smsCode.substring(0, 1));
                        codeTwoText.setText(smsCode.substring(1, 2));
                        codeThreeText.setText(smsCode.substring(2, 3));
                        codeFourText.setText(smsCode.substring(3, 4));
                        codeFiveText.setText("");
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 5:
                        codeOneText.setText(smsCode.substring(0, 1));
                        codeTwoText.setText(smsCode.substring(1, 2));
                        codeThreeText.setText(smsCode.substring(2, 3));
                        codeFourText.setText(smsCode.substring(3, 4));
                        codeFiveText.setText(smsCode.substring(4, 5));
                        codeSixText.setText("");
                        nextButton.setThisClickable(false);
                        break;
                    case 6:
                        codeOneText.setText(smsCode.substring(0, 1));
                        codeTwoText.setText(smsCode.substring(1, 2));
                        codeThreeText.setText(smsCode.substring(2, 3));
                        codeFourText.setText(smsCode.substring(3, 4));
                        codeFiveText.setText(smsCode.substring(4, 5));
                        codeSixText.setText(smsCode.substring(5, 6));
                        // Length six is the only case that enables next, so a complete
                        // six-character code is needed to proceed by the button.
                        nextButton.setThisClickable(true);
                        break;
                }
            }
        });

        /**
         * 修改密码-3.输入密码
         */
        pwEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty password disables next and shrinks the text to 12sp; any text enables
                // next and uses 16sp.
                password = s.toString();
                if (TextUtils.isEmpty(password)) {
                    nextButton.setThisClickable(false);
                    pwEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    nextButton.setThisClickable(true);
                    pwEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        });
        // Each toggle stores the new state and re-applies the masking at once, which also moves
        // the cursor to the end.
        pwCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                passwordVisible = isChecked;
                updatePasswordVisibility();
            }
        });
        // Refresh, resend, the phone label, the six digit boxes and the next button are all
        // handled by the single onClick below.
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

        // The argument true asks the utility for an IPv4 address; the result arrives later on the
        // consumer and only feeds the login request.
        NetworkUtils.getIPAddressAsync(true, new Utils.Consumer<String>() {
            @Override
            public void accept(String s) {
                ip = s;
            }
        });
    }

    /**
     * Back never pops straight out from a later stage; goPreviousStep decides whether to rewind to
     * the phone stage or finish.
     */
    @Override
    public void onBackPressed() {
        goPreviousStep();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and goPreviousStep also calls this method directly with phoneText
        // to reuse the restart path.
        int id = v.getId();
        if (id == R.id.tvRefresh) {
            //刷新验证码
            loadImageCode();
        } else if (id == R.id.tvGetCode) {
            // Resend rewinds step to 1, so the phone check runs again; on success it moves to step
            // 2 and shows a fresh image code, and a new SMS is sent only after that code is
            // verified again.
            step = 1;
            goNextStep();
        } else if (id == R.id.tvPhone) {
            // Tapping the shown phone number sets step to 0, so goNextStep runs resetToStart,
            // which increments step back to 1.
            step = 0;
            goNextStep();
        } else if (id == R.id.tvCodeOne
                || id == R.id.tvCodeTwo
                || id == R.id.tvCodeThree
                || id == R.id.tvCodeFour
                || id == R.id.tvCodeFive
                || id == R.id.tvCodeSix) {
            // The boxes are display only: tapping any of them focuses the real input, puts the
            // cursor at the end of the trimmed text, and shows the keyboard.
            codeEditText.requestFocus();
            smsCode = codeEditText.getText().toString().trim();
            codeEditText.setSelection(smsCode.length());
            inputMethodManager.showSoftInput(codeEditText, 0);
        } else if (id == R.id.bgNext) {
            goNextStep();
        }
    }

    /**
     * Cancelling stops further onTick and onFinish calls, which would otherwise keep changing the
     * resend control after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 发起重置密码进行下一步
     */
    private void goNextStep() {
        // Step values 0 to 4 map to restart, phone check, image-code check, SMS check and password
        // submit; any other value does nothing.
        switch (step) {
            case 0:
                //重新开始重置密码第一步
                resetToStart();
                break;
            case 1:
                //检查手机号是否注册
                checkPhoneRegistered();
                break;
            case 2:
                //验证验证码
                verifyImageCode();
                break;
            case 3:
                //验证短信验证码
                verifySmsCode();
                break;
            case 4:
                //发起修改密码并登录
                submitNewPassword();
                break;
        }
    }

    /**
     * 返回到第一步，如果已是第一步则直接退出忘记密码
     */
    private void goPreviousStep() {
        // Trace: from step 3, step becomes 1, onClick(phoneText) sets it to 0, and resetToStart
        // raises it to 1 on the phone panel. From step 1, step becomes 0, which is not 1, so the
        // activity finishes.
        if (step > 1) {
            step = 1;
        } else {
            step = step - 1;
        }
        if (step == 1) {
            onClick(phoneText);
        } else {
            finish();
        }
    }

    /**
     * 重新开始重置密码第一步
     */
    private void resetToStart() {
        // Shows the phone panel and clears the image code, SMS code and password, so a retried
        // flow starts with empty fields.
        collapsingToolbar.setTitle(getString(R.string.zkmllogin_forgetpwd));
        phoneLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        imgLayout.setVisibility(View.GONE);
        pwLayout.setVisibility(View.GONE);
        // Each setText here fires that field's watcher, and every watcher can disable next, so the
        // button state must be recomputed after the clearing, as below.
        imgCode = "";
        imgCodeEditText.setText(imgCode);
        smsCode = "";
        codeEditText.setText(smsCode);
        password = "";
        pwEditText.setText(password);
        // Re-reads the phone field that was kept, so a number already typed keeps next enabled
        // when the user returns to this stage.
        phone = phoneEditText.getPhoneText();
        if (TextUtils.isEmpty(phone)) {
            nextButton.setThisClickable(false);
        } else {
            nextButton.setThisClickable(true);
        }
        nextButton.setText(getString(R.string.nextStep));
        // Called with step 0, so this leaves step at 1, the phone-check stage.
        step++;
    }

    /**
     * 检查手机号是否存在，不存在则提示服务端返回的信息
     */
    private void checkPhoneRegistered() {
        // The phone is re-read here rather than taken from the watcher, so getPhoneText decides
        // the exact string that is checked and used by every later request.
        phone = phoneEditText.getPhoneText();
        if (TextUtils.isEmpty(phone)) {
            new ToastHelper().show(activityContext, getString(R.string.phonehint));
            return;
        }
        // Blankj's RegexUtils.isMobileExact check; a number that fails it shows the phone_11 toast
        // and no request is sent.
        if (!RegexUtils.isMobileExact(phone)) {
            new ToastHelper().show(activityContext, getString(R.string.phone_11));
            return;
        }
        // The request body is the JSON object {"phone": phone}, sent to the existence-check
        // endpoint.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("phone", phone);
        PostRequest request = (PostRequest) EasyHttp.post("workbench/user-info/check-phone/exist")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(hm))
                .headers(HttpConfig.getInstance().getHeaders());
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    Map map2 = AppHelper.jsonToMap(s);
                    if (map2 != null) {
                        String success = (String) map2.get("success");
                        // The "success" value is compared with the string "true"; a missing or
                        // different value toasts the server message and keeps step at 1.
                        if ("true".equals(success)) {
                            //手机号存在则提示输入图片验证码
                            step++;
                            loadImageCode();
                        } else {
                            String message = (String) map2.get("message");
                            new ToastHelper().show(activityContext, message);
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
     * 显示图形验证码输入界面并加载验证码图片
     */
    private void loadImageCode() {
        // Also reached from the refresh link, which reloads the image without changing step.
        collapsingToolbar.setTitle(getString(R.string.zkmllogin_inputimgcode_title));
        imgLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        pwLayout.setVisibility(View.GONE);
        // Clearing the field fires its watcher, and next is also disabled explicitly, so the user
        // must type the code for the new image.
        imgCode = "";
        imgCodeEditText.setText(imgCode);
        nextButton.setThisClickable(false);
        nextButton.setText(getString(R.string.nextStep));
        //验证码
        GetRequest request = (GetRequest) EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/user-info/graphic-verify-code/get")
                .params("phone", phone)
                .headers(HttpConfig.getInstance().getHeaders());
        // A GET request with phone as a query parameter; the image must belong to the same number
        // that was checked.
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    Map map2 = AppHelper.jsonToMap(s);
                    if (map2 != null) {
                        String success = (String) map2.get("success");
                        if ("true".equals(success)) {
                            // The "data" value is itself a JSON string, so it is parsed a second
                            // time before the image URL is read from it.
                            String data = (String) map2.get("data");
                            Map<String, Object> map = AppHelper.parseObjectMap(data);
                            if (map != null) {
                                String graphicVerifyCodeImageUrl = (String) map.get("graphicVerifyCodeImageUrl");
                                // Glide loads the URL into imgView asynchronously; if the inner
                                // map is null, the previous image stays in place.
                                com.bumptech.glide.Glide.with(activityContext).load(graphicVerifyCodeImageUrl).into(imgView);
                            }
                        } else {
                            String message = (String) map2.get("message");
                            new ToastHelper().show(activityContext, message);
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
     * 比对图形验证码是否正确
     */
    private void verifyImageCode() {
        // Trimmed before sending, so surrounding spaces typed by the user are not sent.
        imgCode = imgCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            new ToastHelper().show(activityContext, getString(R.string.zkmllogin_inputimgcode_title));
            return;
        }
        HashMap<String, String> hm = new HashMap<>();
        // The code is checked together with the phone, in the body {"graphicVerifyCode": code,
        // "phone": phone}.
        hm.put("graphicVerifyCode", imgCode);
        hm.put("phone", phone);
        PostRequest request = (PostRequest) EasyHttp.post("workbench/user-info/graphic-verify-code/check")
                .headers(HttpConfig.getInstance().getHeaders())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(hm));
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String o) {
                try {
                    Map map2 = AppHelper.jsonToMap(o);
                    if (map2 != null) {
                        String success = (String) map2.get("success");
                        // On success, step moves from 2 to 3 before the SMS panel shows, and
                        // showCodeStep sends the SMS right away.
                        if ("true".equals(success)) {
                            step++;
                            showCodeStep();
                        } else {
                            String message = (String) map2.get("message");
                            new ToastHelper().show(activityContext, message);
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
     * The code button reads "get code" again and can be tapped: after the countdown, or when no
     * code was sent.
     */
    private void resetCodeText() {
        getCodeText.setText(R.string.zkmllogin_yanzhengmastr);
        // Clickability is restored together with the text and the highlight colour, so the resend
        // control never looks active while it is still locked.
        getCodeText.setClickable(true);
        getCodeText.setTextColor(ContextCompat.getColor(activityContext, R.color.zkmlui_3370ff));
    }

    /**
     * Shows the SMS panel, clears any earlier code, focuses the hidden input, and locks the resend
     * control before requesting the SMS.
     */
    private void showCodeStep() {
        collapsingToolbar.setTitle(getString(R.string.zkmllogin_forgetpwd));
        // The resend label and colour are set here, but clickability stays off until the countdown
        // ends or the send fails.
        getCodeText.setText(R.string.zkmllogin_yanzhengmastr);
        getCodeText.setTextColor(ContextCompat.getColor(activityContext, R.color.zkmlui_3370ff));
        codeLayout.setVisibility(View.VISIBLE);
        imgLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        pwLayout.setVisibility(View.GONE);
        smsCode = "";
        nextButton.setThisClickable(false);
        nextButton.setText(getString(R.string.nextStep));
        phoneText.setText(phone);
        codeEditText.setFocusable(true);
        codeEditText.setFocusableInTouchMode(true);
        codeEditText.requestFocus();
        // This setText fires the code watcher with length 0, which blanks all six boxes and
        // disables next.
        codeEditText.setText(smsCode);
        codeEditText.setSelection(smsCode.length());
        // Locked before the request starts, so a second tap cannot send another SMS while this one
        // is in flight.
        getCodeText.setClickable(false);
        // Sends the SMS right after the panel is shown, with no separate tap needed.
        sendSmsCode();
    }

    private void sendSmsCode() {
        HashMap<String, String> hm = new HashMap<>();
        // Both package-name keys get the same value from AppUtils.getAppPackageName.
        hm.put("phoneNo", phone);
        hm.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        hm.put("appPackageId", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        PostRequest request = (PostRequest) EasyHttp.post("workbench/sms-send/sendVerificationCode")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(hm))
                .headers(HttpConfig.getInstance().getHeaders());
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A transport or API error unlocks the resend control, since no countdown was
                // started.
                resetCodeText();
            }

            @Override
            public void onSuccess(String o) {
                try {
                    Map map2 = AppHelper.jsonToMap(o);
                    if (map2 != null) {
                        String success = (String) map2.get("success");
                        // Only a confirmed send starts the 60 s countdown; a false result unlocks
                        // resend at once.
                        if ("true".equals(success)) {
                            //验证短信发送成功
                            countDownTimer.start();
                        } else {
                            //验证短信发送不成功
                            resetCodeText();
                        }
                        // The server's message is shown as a toast whether or not the send
                        // succeeded.
                        String message = (String) map2.get("message");
                        new ToastHelper().show(activityContext, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetCodeText();
                }
            }
        }) {

        });
    }

    /**
     * Only checks that the code is non-empty; the six-character rule lives in the watcher, which
     * controls when the button can be pressed.
     */
    private void verifySmsCode() {
        smsCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            new ToastHelper().show(activityContext, getString(R.string.zkmllogin_inputIdentifyingCode1));
            return;
        }
        HashMap<String, String> hm = new HashMap<>();
        hm.put("phoneNo", phone);
        // The body carries phoneNo and verifyCode, and the same smsCode value is sent again later
        // as msgCode when the password is submitted.
        hm.put("verifyCode", smsCode);
        PostRequest request = (PostRequest) EasyHttp.post("workbench/sms-send/checkVerificationCode")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(hm))
                .headers(HttpConfig.getInstance().getHeaders());
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String o) {
                try {
                    Map map2 = AppHelper.jsonToMap(o);
                    if (map2 != null) {
                        String success = (String) map2.get("success");
                        if ("true".equals(success)) {
                            //短信验证成功
                            passwordVisible = false;
                            collapsingToolbar.setTitle(getString(R.string.zkmllogin_set_pwd));
                            pwLayout.setVisibility(View.VISIBLE);
                            imgLayout.setVisibility(View.GONE);
                            phoneLayout.setVisibility(View.GONE);
                            codeLayout.setVisibility(View.GONE);
                            pwEditText.setFocusable(true);
                            pwEditText.setFocusableInTouchMode(true);
                            pwEditText.requestFocus();
                            // Any text left in the password field is kept and set again, which
                            // fires the watcher so next and the text size match it.
                            password = pwEditText.getText().toString().trim();
                            pwEditText.setText(password);
                            pwEditText.setSelection(password.length());
                            // The masking is applied before the checkbox is set; setChecked(false)
                            // calls the listener only if the box was checked, and that call
                            // re-applies the same masking.
                            updatePasswordVisibility();
                            pwCheckBox.setChecked(passwordVisible);
                            nextButton.setText(getString(R.string.done));
                            // step moves from 3 to 4, so the next press runs submitNewPassword.
                            step++;
                        } else {
                            String message = (String) map2.get("message");
                            new ToastHelper().show(activityContext, message);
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
     * 发起设置新密码，成功后使用新密码登录
     */
    private void submitNewPassword() {
        // Trimmed, and this trimmed value is what loginWithPassword later hashes, so both requests
        // use the same string.
        password = pwEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            new ToastHelper().show(activityContext, getString(R.string.input_password));
            return;
        }
        // A password that fails AppHelper.isStrongPassword is rejected locally with a toast and no
        // request is sent.
        if (!AppHelper.isStrongPassword(password)) {
            new ToastHelper().show(activityContext, getString(R.string.zkmllogin_chishipasserror));
            return;
        }
        HashMap<String, String> hm = new HashMap<>();
        // The request pairs the previously verified SMS code with the phone and the transformed
        // password.
        hm.put("msgCode", smsCode);
        hm.put("phoneNo", phone);
        // The password is passed through AppHelper.encodePassword and then SMController.sm3Hash;
        // loginWithPassword applies the same two calls, so the two must stay identical or the
        // login after the reset will not match.
        hm.put("newPassword", SMController.sm3Hash(AppHelper.encodePassword(password)));
        PostRequest request = (PostRequest) EasyHttp.post("workbench/user-info/forgetPassword")
                .headers(HttpConfig.getInstance().getHeaders())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(hm));
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String o) {
                try {
                    Map map2 = AppHelper.jsonToMap(o);
                    if (map2 != null) {
                        String success = (String) map2.get("success");
                        String message = (String) map2.get("message");
                        new ToastHelper().show(activityContext, message);
                        // The toast is shown before the branch, so the server message appears both
                        // on success and on refusal, and only success goes on to log in.
                        if ("true".equals(success)) {
                            //密码修改成功，使用输入的手机号和新密码登录
                            loginWithPassword();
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
     * 使用手机号和密码登录。这个登录的手机号和密码是前面重置密码输入的手机号和新密码
     */
    private void loginWithPassword() {
        // Logs in with the phone as userName and the new password, transformed exactly as in
        // submitNewPassword.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        // May be null if the async IP lookup has not returned yet.
        hm.put("ip", ip);
        hm.put("password", SMController.sm3Hash(AppHelper.encodePassword(password)));
        hm.put("userName", phone);
        //是否是弱密码
        String weekPwdStr;
        boolean pwIsSafe = AppHelper.isStrongPassword(password);
        // YES is sent when isStrongPassword fails and NO when it passes; because submitNewPassword
        // already required a strong password on the same trimmed value, this normally sends NO.
        weekPwdStr = pwIsSafe == true ? "NO" : "YES";
        hm.put("weekPwd", weekPwdStr);
        PostRequest request = (PostRequest) EasyHttp.post("workbench/login/password")
                .headers(HttpConfig.getInstance().getHeaders())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(hm));
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String o) {
                try {
                    Map map2 = AppHelper.jsonToMap(o);
                    if (map2 != null) {
                        String success = (String) map2.get("success");
                        // A failed login shows the message and closes the screen instead of
                        // returning to a step, since the password has already been changed.
                        if ("true".equals(success)) {
                            //登录成功，跳转页面
                            handleLoginResult(map2);
                        } else {
                            String message = (String) map2.get("message");
                            new ToastHelper().show(activityContext, message);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error also closes the screen.
                    finish();
                }
            }
        }) {

        });
    }

    /**
     * 登录密码成功的处理方式
     */
    private void handleLoginResult(Map map) {
        // The "data" string is parsed again into the login payload, which is passed to
        // AppHelper.saveLoginData before the null check below.
        String data = (String) map.get("data");
        Map<String, Object> map1 = AppHelper.jsonToMap(data);
        AppHelper.saveLoginData(map1);
        if (null != map1) {
            //是否需要选择机构
            String selectOrg = (String) map1.get("selectOrg");
            // StringUtils.equals is null-safe, so a missing selectOrg simply falls through to the
            // normal login path.
            if (StringUtils.equals(selectOrg, "YES")) {
                com.blankj.utilcode.util.ActivityUtils.startActivity(LoginChooseOrganActivity.class);
                finish();
                return;
            }
        }
        // Marks the user as logged in under the "islogin" key in the "user_info_car" preferences
        // before the AppHelper login hooks run.
        SPUtils.getInstance("user_info_car").put("islogin", "true");
        AppHelper.handleLoginSuccess(activityContext);
        AppHelper.postLoginSetup(activityContext);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromlogin", true);
        // Navigates with fromlogin set to true, then finishes this screen, so back does not return
        // to the reset flow.
        WebNavigator.getInstance().navigate(bundle, false);
        finish();
    }

    /**
     * PasswordTransformationMethod masks the characters, and HideReturnsTransformationMethod shows
     * them as plain text.
     */
    private void updatePasswordVisibility() {
        if (!passwordVisible) {
            pwEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            pwEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // 光标的位置改到输入文本的最后面
        password = pwEditText.getText().toString();
        // Swapping the transformation method resets the cursor, so it is put back at the end of
        // the untrimmed text.
        if (password != null) {
            pwEditText.setSelection(password.length());
        }
    }

    /**
     * Drives the resend label: onTick shows the seconds left, and onFinish hands the control back
     * through resetCodeText.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetCodeText();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability and the grey colour are re-applied on every tick, keeping the control
            // locked for the whole countdown.
            getCodeText.setClickable(false);
            getCodeText.setTextColor(ContextCompat.getColor(activityContext, R.color.zkmlui_999999));
            // Integer division drops the remainder, so 59600 ms left shows 59 followed by the
            // resend suffix string.
            getCodeText.setText(millisUntilFinished / 1000
                    + getResources().getString(R.string.zkmllogin_captcha_send_again));
        }
    }
}
