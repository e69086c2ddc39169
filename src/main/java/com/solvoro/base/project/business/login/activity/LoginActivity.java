/*
 * Runs the login screen, which supports password login, SMS-code login, or a combined mode that
 * needs both a password and an SMS code, with the choice and the visible entries driven by string
 * flags in the "login_page" SharedPreferences. Text watchers copy each input into the account,
 * password and verifyCode fields and enable or disable the login button from them. Tapping login
 * re-reads and trims the inputs, validates them, and posts to one of the login endpoints. A
 * success response goes to onLoginSuccess, which either opens organization selection or records
 * the login and opens the main page. onCreate must bind the views in initView before the timer,
 * the watchers and initData use them.
 */
package com.solvoro.base.project.business.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.activity.BaseLoginAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.BigButton;
import com.solvoro.sm9library.sm.SMController;
import com.zhouyou.http.EasyHttp;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiObserver;
import unnamed.ApiException;
import unnamed.HttpConfig;
import com.zzhoujay.richtext.callback.OnUrlClickListener;
import unnamed.WebNavigator;
import unnamed.AppHelper;
import unnamed.ToastHelper;
import unnamed.ApiCallback;
import unnamed.AlertDialogHelper;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * instead of by class.
 */
@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseLoginAppCompatActivity implements View.OnClickListener {


    /**
     * Kept in step with the inputs by the text watchers, so they can hold untrimmed text;
     * attemptLogin overwrites all three with trimmed input values before validating and sending.
     */
    private String password = "";
    private String account = "";
    private String verifyCode = "";
    /**
     * Filled asynchronously by initData once the IP lookup completes, and sent as "ip" by
     * loginWithPassword; a login sent before the callback fires carries an empty string.
     */
    private String clientIp = "";
    private TextView forgetPwText;
    private TextView forgetPwLeftText;
    private TextView helpText;
    private EditText accountInput;
    private ImageView accountClearIcon;
    private RelativeLayout passwordLayout;
    private EditText passwordInput;
    private ImageView passwordToggleIcon;
    private LinearLayout protocolLayout;
    private ImageView protocolCloseIcon;
    private RelativeLayout codeLayout;
    private EditText codeInput;
    private TextView getCodeButton;
    private BigButton loginButton;
    private ImageView protocolCheckIcon;
    private LinearLayout loginTypeLayout;
    private ImageView loginTypeIcon;
    private TextView loginTypeText;
    /**
     * True means password login, plain or combined with an SMS code; false means SMS-code-only
     * login. It is flipped by the login-type entry and forced to true when pwAndSmsEnabled is set.
     */
    private boolean passwordLoginMode;
    private boolean passwordVisible;
    /**
     * Starts false, so the first login attempt stops at validateInput and shows the agreement
     * prompt until the checkbox is ticked.
     */
    private boolean protocolAccepted;
    /**
     * Fallback agreement markup, used only when no "loginProtocol" value is stored in the
     * "login_page" preferences.
     */
    private String protocolHtml = "<span>已阅读并同意<a href=http://pages.example/app/page/userProtocol.html contenteditable=false aria-disabled=true target=_blank style=color: rgb(25, 137, 250);>《用户协议》</a>和<a href=http://pages.example/app/page/privacyPolicy.html contenteditable=false aria-disabled=true target=_blank style=color: rgb(25, 137, 250);>《隐私政策》</a></span>";
    private TextView privacyPolicyText;
    private Context activityContext;
    private View passwordDivider;
    /**
     * Combined mode: the password and the SMS code are both shown and both required, and the
     * mode-switch entry is hidden.
     */
    private boolean pwAndSmsEnabled;
    private RelativeLayout forgetPwLayout;
    /**
     * One helper instance is reused by every showErrorDialog call, so its settings carry over
     * between errors.
     */
    private AlertDialogHelper alertDialogBuilder = new AlertDialogHelper();
    private boolean forgetPwVisible;
    /**
     * 60-second resend countdown, started only after the send-code request reports success, and
     * cancelled and cleared in onDestroy.
     */
    private CaptchaCountDownTimer captchaTimer;
    /**
     * Null until the first error dialog is built; kept so onConfigurationChanged can resize it and
     * onDestroy can dismiss it.
     */
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else because toasts, requests and the timer all use
        // activityContext instead of this.
        activityContext = this;
        AppHelper.initWindowStyle(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_login_main);
        getWindow().getDecorView().setBackgroundResource(R.color.zkmlui_ffffff);
        //设置已经在登录页面
        SPUtils.getInstance("login_page").put("startLogin", true);
        initToolbar();
        initView();
        initCountDownTimer();
        addTextWatchers();
        initData();
        // Clears every older activity from the stack, so the back handling below has no earlier
        // screen to return to.
        com.blankj.utilcode.util.ActivityUtils.finishAllActivitiesExceptNewest();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app through AppHelper.exitApp instead of finishing into a previous
        // screen.
        exitLoginPage();
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false. Field errors are
     * reported before the agreement check, and an unaccepted agreement shows the prompt layout
     * with no toast. In combined mode the account prompt is the phone wording from the first
     * branch only in message text; the code is required there, but never in plain password mode.
     */
    private boolean validateInput() {
        if (passwordLoginMode) {

            if (AppHelper.isEmpty(account)) {

                new ToastHelper().show(activityContext, getString(R.string.zkmllogin_inputaccountphone4));
                return false;
            }

            if (AppHelper.isEmpty(password)) {

                new ToastHelper().show(activityContext, getString(R.string.input_password));
                return false;
            }

            if (pwAndSmsEnabled && AppHelper.isEmpty(verifyCode)) {

                new ToastHelper().show(activityContext, getString(R.string.zkmllogin_inputIdentifyingCode1));
                return false;
            }
        } else {

            if (AppHelper.isEmpty(account)) {

                new ToastHelper().show(activityContext, getString(R.string.zkmllogin_inputtelephone));
                return false;
            }

            if (AppHelper.isEmpty(verifyCode)) {

                new ToastHelper().show(activityContext, getString(R.string.zkmllogin_inputIdentifyingCode1));
                return false;
            }
        }

        if (!protocolAccepted) {
            protocolLayout.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Swaps between masked and plain display and flips the eye icon. The caret position is saved
     * and put back, so the cursor stays where the user left it after the transformation is
     * replaced.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            int selectionStart = passwordInput.getSelectionStart();
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleIcon.setImageResource(R.mipmap.zkmllogin_eyeclose_normal);
            passwordInput.setSelection(selectionStart);
        } else {
            int selectionStart = passwordInput.getSelectionStart();
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleIcon.setImageResource(R.mipmap.zkmllogin_eye_normal);
            passwordInput.setSelection(selectionStart);
        }
        passwordVisible = !passwordVisible;
    }

    private void toggleProtocolChecked() {

        // Flipped first and then applied to the icon; ticking also hides the agreement prompt,
        // while unticking leaves the prompt as it was.
        protocolAccepted = !protocolAccepted;

        if (protocolAccepted) {
            protocolLayout.setVisibility(View.GONE);
            protocolCheckIcon.setImageResource(R.mipmap.car_easy_list_control_checkbox_selected);
        } else {
            protocolCheckIcon.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        }
    }

    /**
     * Applies the current mode to the layout after initView and after each mode switch.
     * Password-only mode takes any text as the account, while the SMS and combined modes switch
     * the keyboard to a phone pad. The label and icon describe the mode the user would switch to,
     * not the current one.
     */
    private void updateLoginTypeView() {

        if (passwordLoginMode) {

            passwordLayout.setVisibility(View.VISIBLE);
            if (pwAndSmsEnabled) {
                codeLayout.setVisibility(View.VISIBLE);
                accountInput.setHint(getResources().getString(R.string.zkmllogin_inputtelephone));
                accountInput.setInputType(InputType.TYPE_CLASS_PHONE);

            } else {
                codeLayout.setVisibility(View.GONE);
                accountInput.setHint(getResources().getString(R.string.zkmllogin_inputaccountphone3));
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            loginTypeText.setText(getString(R.string.zkmllogin_msg_login));
            loginTypeIcon.setImageResource(R.mipmap.zkmllogin_vericode_phone);
        } else {

            passwordLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            accountInput.setHint(getResources().getString(R.string.zkmllogin_inputtelephone));
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            loginTypeText.setText(getString(R.string.zkmllogin_pwd_login));
            loginTypeIcon.setImageResource(R.mipmap.zkmllogin_vericode);
        }

        // Forget-password visibility is set here only outside combined mode; in combined mode
        // initView decides it once from the stored flags.
        if (!pwAndSmsEnabled) {

            forgetPwText.setVisibility(forgetPwVisible && passwordLoginMode ? View.VISIBLE : View.GONE);
            forgetPwLayout.setVisibility(forgetPwVisible && passwordLoginMode ? View.VISIBLE : View.GONE);
        }
    }

    private void clearAccountInput() {

        // The password is cleared along with the account, so no stale password stays behind, and
        // the watchers then disable the login button.
        passwordInput.setText("");
        accountInput.setText("");
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        accountInput.requestFocus();
    }

    /**
     * Performs SMS-code login: posts the phone and the entered code, with the device id and a
     * device name made by joining the manufacturer and model with a dash, to the msgCode login
     * endpoint.
     */
    private void sendLoginSmsCode() {

        Map<String, String> params = new HashMap<>();
        params.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        params.put("phone", account);
        params.put("msgCode", verifyCode);
        params.put("deviceNo", DeviceUtils.getUniqueDeviceId());
        params.put("deviceName", DeviceUtils.getManufacturer() + "-" + DeviceUtils.getModel());

        EasyHttp.post("workbench/login/msgCode").headers(HttpConfig.getInstance().getHeaders()).baseUrl(ComParamContact.IpConfig.BASEURL).upJson(GsonUtils.toJson(params)).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);


            }

            /**
             * 业务成功
             */

            @Override
            public void onSuccess(String data) {
                // The response body is a JSON string; "success" is compared as the string "true".
                // Any parse or cast exception is only printed, so a malformed body leaves the user
                // on the page with no message.
                try {
                    Map<String, Object> dataMap = AppHelper.jsonToMap(data);
                    if (dataMap != null) {
                        String success = (String) dataMap.get("success");
                        if ("true".equals(success)) {
                            onLoginSuccess(dataMap);
                        } else {
                            String message = (String) dataMap.get("message");
                            // A failed SMS login shows the server message in a dialog with a
                            // single acknowledge button.
                            showErrorDialog(message, false);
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
     * The "data" field is itself a JSON string and is parsed a second time. saveLoginData runs
     * before the branch, so login data is saved even when the user still has to pick an
     * organization. In that case this activity stays open; otherwise the login flag is set, the
     * helpers run, the main page opens with "fromlogin" true, the stored "orgnaname" is copied to
     * "organ", and this screen finishes.
     */
    private void onLoginSuccess(Map<String, Object> dataMap) {
        String res = (String) dataMap.get("data");
        Map<String, Object> data = AppHelper.jsonToMap(res);
        AppHelper.saveLoginData(data);
        if (data != null && StringUtils.equals((String) data.get("selectOrg"), "YES")) {
            //跳转到选择组织的界面
            com.blankj.utilcode.util.ActivityUtils.startActivity(LoginChooseOrganActivity.class);
        } else {
            //登录成功
            SPUtils.getInstance("user_info_car").put("islogin", "true");
            AppHelper.handleLoginSuccess(activityContext);
            AppHelper.postLoginSetup(activityContext);
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromlogin", true);
            WebNavigator.getInstance().toMainPage(bundle, false);

            AppHelper.saveValue("organ", SPUtils.getInstance("user_info_car").getString("orgnaname"));
            LoginActivity.this.finish();
        }
    }

    private void openForgetPassword() {

        com.blankj.utilcode.util.ActivityUtils.startActivity(ForgetPwActivity.class);
    }

    /**
     * Requests an SMS code. The account is read straight from the input, because the watcher copy
     * may be untrimmed, and it must pass RegexUtils.isMobileExact before any request is sent. The
     * package name is sent under two keys.
     */
    private void sendVerifyCode() {

        account = accountInput.getText().toString().trim();
        if (AppHelper.isEmpty(account)) {
            new ToastHelper().show(activityContext, getString(R.string.zkmllogin_inputtelephone));
            return;
        }
        if (!RegexUtils.isMobileExact(account)) {

            new ToastHelper().show(activityContext, getString(R.string.phone_11));
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("appPackageId", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        params.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        params.put("phone", account);

        EasyHttp.post("workbench/login/send-msgCode").baseUrl(ComParamContact.IpConfig.BASEURL).upJson(GsonUtils.toJson(params)).headers(HttpConfig.getInstance().getHeaders()).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);


            }

            /**
             * 业务成功
             */

            @Override
            public void onSuccess(String data) {
                try {
                    // The server message is shown whether or not the send succeeded; only a "true"
                    // success starts the countdown, which blocks a second request until it
                    // finishes.
                    Map<String, Object> dataMap = AppHelper.jsonToMap(data);
                    if (dataMap != null) {
                        String success = (String) dataMap.get("success");
                        String message = (String) dataMap.get("message");
                        new ToastHelper().show(activityContext, message);
                        if ("true".equals(success)) {

                            captchaTimer.start();
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }) {

        });
    }

    private void exitLoginPage() {

        AppHelper.exitApp();
    }

    private void initCountDownTimer() {
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down from about
        // 60 to 1 before onFinish restores it.
        captchaTimer = new CaptchaCountDownTimer(60000L, 1000L);
    }

    /**
     * Each watcher updates its own copy of the input and then works out again whether login is
     * allowed from all three copies and the current mode. The rule is: the account is always
     * required, the password is needed in both password modes, and the code is needed in the SMS
     * and combined modes.
     */
    private void addTextWatchers() {
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {

                // An empty account hides the clear icon and always disables login, whatever the
                // other fields hold.
                account = text.toString();
                if (TextUtils.isEmpty(account)) {
                    accountClearIcon.setVisibility(View.GONE);
                    loginButton.setThisClickable(false);
                } else {
                    accountClearIcon.setVisibility(View.VISIBLE);
                    if (passwordLoginMode) {
                        if (TextUtils.isEmpty(password)) {
                            loginButton.setThisClickable(false);
                        } else if (pwAndSmsEnabled) {
                            if (TextUtils.isEmpty(verifyCode)) {
                                loginButton.setThisClickable(false);
                            } else {
                                loginButton.setThisClickable(true);
                            }
                        } else {
                            loginButton.setThisClickable(true);
                        }
                    } else {
                        if (TextUtils.isEmpty(verifyCode)) {
                            loginButton.setThisClickable(false);
                        } else {
                            loginButton.setThisClickable(true);
                        }
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {

                // Reached also when onClick or clearAccountInput empties this field, so switching
                // modes always leaves the button disabled until the user types again.
                password = text.toString();
                if (TextUtils.isEmpty(password)) {
                    loginButton.setThisClickable(false);
                } else {
                    if (TextUtils.isEmpty(account)) {
                        loginButton.setThisClickable(false);
                        return;
                    }
                    if (passwordLoginMode) {
                        if (pwAndSmsEnabled) {
                            if (TextUtils.isEmpty(verifyCode)) {
                                loginButton.setThisClickable(false);
                            } else {
                                loginButton.setThisClickable(true);
                            }
                        } else {
                            loginButton.setThisClickable(true);
                        }
                    } else {
                        loginButton.setThisClickable(false);
                    }
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {

                // The code copy is kept current so that attemptLogin and the other two watchers
                // see the latest code.
                verifyCode = text.toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    loginButton.setThisClickable(false);
                } else {
                    if (TextUtils.isEmpty(account)) {
                        loginButton.setThisClickable(false);
                        return;
                    }
                    if (passwordLoginMode) {
                        if (pwAndSmsEnabled) {
                            if (TextUtils.isEmpty(password)) {
                                loginButton.setThisClickable(false);
                            } else {
                                loginButton.setThisClickable(true);
                            }
                        } else {
                            loginButton.setThisClickable(false);
                        }
                    } else {
                        loginButton.setThisClickable(true);
                    }
                }
            }
        });
    }

    private void initToolbar() {
        // The navigation icon exits the app like back does; the register item handled below exists
        // only when onCreateOptionsMenu inflated the menu.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                exitLoginPage();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_register) {
                    com.blankj.utilcode.util.ActivityUtils.startActivity(RegisterActivity.class);
                }
                // Returns true for every item, so the click is treated as handled even for ids
                // other than register.
                return true;
            }
        });
    }

    /**
     * Hides the keyboard, then overwrites the watcher copies with trimmed values so validation and
     * requests never see surrounding spaces; for example, an account typed as " 13800000000 " is
     * sent as "13800000000".
     */
    private void attemptLogin() {

        KeyboardUtils.hideSoftInput(this);

        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        verifyCode = codeInput.getText().toString().trim();
        if (!validateInput()) {
            return;
        }

        if (passwordLoginMode) {
            loginWithPassword();
        } else {

            sendLoginSmsCode();
        }
    }

    private void initData() {
        // 获取IP地址
        NetworkUtils.getIPAddressAsync(true, new Utils.Consumer<String>() {
            @Override
            public void accept(String inetAddress) {
                clientIp = inetAddress;
            }
        });
        String configphone = SPUtils.getInstance("user_info_car").getString("phone", "");
        account = configphone;
        // setText fires the account watcher added earlier in onCreate, which replaces account with
        // the formatted text shown. The selection below therefore uses the displayed length and
        // puts the caret at the end. With no stored phone the field stays empty and login stays
        // disabled.
        accountInput.setText(AppHelper.formatPhone(configphone));
        accountInput.setSelection(account.length());
    }

    /**
     * Binds the views, sends their clicks to onClick, renders the agreement markup, and reads the
     * layout flags. Every flag is stored as a string and compared exactly with "true", so any
     * other value, including a differently cased one, counts as false.
     */
    private void initView() {
        accountInput = findViewById(R.id.etUserName);
        accountClearIcon = findViewById(R.id.ivNameClean);
        passwordLayout = findViewById(R.id.rlPw);
        passwordInput = findViewById(R.id.etPw);
        passwordToggleIcon = findViewById(R.id.ivPw);
        passwordDivider = findViewById(R.id.dividerPw);
        codeLayout = findViewById(R.id.rlCode);
        codeInput = findViewById(R.id.etCode);
        getCodeButton = findViewById(R.id.tvGetCode);
        forgetPwLayout = findViewById(R.id.rlForgetPwAndHelp);
        forgetPwText = findViewById(R.id.tvForgetPw);
        forgetPwLeftText = findViewById(R.id.tvForgetPwLeft);
        helpText = findViewById(R.id.tvHelp);
        loginButton = findViewById(R.id.btLogin);
        protocolCheckIcon = findViewById(R.id.ivUnit);
        privacyPolicyText = findViewById(R.id.tvPrivacyPolicy);
        protocolLayout = findViewById(R.id.llLoginProtocol);
        protocolCloseIcon = findViewById(R.id.ivCloseLoginProtocol);
        loginTypeLayout = findViewById(R.id.llLoginType);
        loginTypeIcon = findViewById(R.id.ivLoginType);
        loginTypeText = findViewById(R.id.tvLoginType);
        accountClearIcon.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        forgetPwText.setOnClickListener(this);
        forgetPwLeftText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        protocolCheckIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginTypeLayout.setOnClickListener(this);
        protocolCloseIcon.setOnClickListener(this);
        //登录协议
        String loginProtol = SPUtils.getInstance("login_page").getString("loginProtocol", protocolHtml);
        RichText.fromHtml(loginProtol).clickable(true).urlClick(new OnUrlClickListener() {
            @Override
            public boolean urlClicked(String url) {
                // Adds the app name and the current time in milliseconds as query parameters
                // before opening the link in the app's web page, so each tap gives a distinct URL;
                // returning true stops RichText's own handling.
                String targetUrl = url + "?appName=" + com.blankj.utilcode.util.AppUtils.getAppName() + "&time=" + System.currentTimeMillis();
                WebNavigator.getInstance().openUrl(targetUrl);
                return true;
            }
        }).into(privacyPolicyText);
        //是否显示密码验证码 同时显示
        pwAndSmsEnabled = TextUtils.equals("true", SPUtils.getInstance("login_page").getString("showPwAndSms", "false"));
        //在没有同时显示的情况下才会动态判断是否显示和入口
        boolean showPasswordLogin = TextUtils.equals("true", SPUtils.getInstance("login_page").getString("showPw", "true"));
        boolean showCodeLogin = TextUtils.equals("true", SPUtils.getInstance("login_page").getString("showSms", "true"));
        String forgetPw = SPUtils.getInstance("login_page").getString("showPwForget", "true");
        String forgetPwAndSms = SPUtils.getInstance("login_page").getString("showPwAndSmsForget", "false");

        forgetPwVisible = TextUtils.equals("true", forgetPw);
        boolean showForgetPwAndSms = TextUtils.equals("true", forgetPwAndSms);
        //帮助入口
        boolean showHelpEntrance = TextUtils.equals("true", SPUtils.getInstance("login_page").getString("showHelp", "false"));
        // Only the exact value "PW" selects password login; any other stored value starts in
        // SMS-code mode.
        String defaultType = SPUtils.getInstance("login_page").getString("defaultLoginType", "PW");
        passwordLoginMode = TextUtils.equals("PW", defaultType);
        if (pwAndSmsEnabled) {
            //如果同时显示密码和验证码登录 则默认为密码登录
            passwordLoginMode = true;
            helpText.setVisibility(showHelpEntrance ? View.VISIBLE : View.GONE);
            loginTypeLayout.setVisibility(View.GONE);
            // The shared row is shown if it has anything to hold, either the help entry or the
            // forget-password entry.
            if (showHelpEntrance || showForgetPwAndSms) {
                forgetPwLayout.setVisibility(View.VISIBLE);
            } else {
                forgetPwLayout.setVisibility(View.GONE);
            }
            passwordDivider.setVisibility(View.VISIBLE);
            //如果配置显示帮助入口则隐藏忘记密码
            if (showHelpEntrance) {
                forgetPwText.setVisibility(View.GONE);
                forgetPwLeftText.setVisibility(showForgetPwAndSms ? View.VISIBLE : View.GONE);
            } else {
                forgetPwText.setVisibility(showForgetPwAndSms ? View.VISIBLE : View.GONE);
            }
        } else {
            // The switch entry appears only when both modes are allowed. If only one is allowed
            // the user stays in the stored default type, since these flags do not change
            // passwordLoginMode.
            loginTypeLayout.setVisibility((showPasswordLogin && showCodeLogin) ? View.VISIBLE : View.GONE);
            passwordDivider.setVisibility(View.GONE);
        }
        // Must run after passwordLoginMode, pwAndSmsEnabled and forgetPwVisible are set, because
        // it reads all three.
        updateLoginTypeView();

    }

    /**
     * The password is passed through AppHelper.encodePassword and then SM3-hashed before sending.
     * The weak-password flag is worked out on the device from the plain password, and the endpoint
     * and the msgCode parameter depend on combined mode.
     */
    private void loginWithPassword() {
        Map<String, String> params = new HashMap<>();
        params.put("appPackageName", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        params.put("ip", clientIp);
        params.put("password", SMController.sm3Hash(AppHelper.encodePassword(password)));
        params.put("userName", account);
        if (pwAndSmsEnabled) {
            params.put("msgCode", verifyCode);
        }
        params.put("weekPwd", !AppHelper.isStrongPassword(password) ? "YES" : "NO");

        String requestUrl = pwAndSmsEnabled ? "workbench/login/password-sms" : "workbench/login/password";
        EasyHttp.post(requestUrl).headers(HttpConfig.getInstance().getHeaders()).baseUrl(ComParamContact.IpConfig.BASEURL).upJson(GsonUtils.toJson(params)).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(activityContext, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);


            }

            /**
             * 业务成功
             */

            @Override
            public void onSuccess(String data) {
                try {
                    Map<String, Object> dataMap = AppHelper.jsonToMap(data);
                    if (dataMap != null) {
                        String success = (String) dataMap.get("success");
                        if ("true".equals(success)) {
                            onLoginSuccess(dataMap);
                        } else {
                            String message = (String) dataMap.get("message");
                            // In combined mode the error code picks the reply: "30008" gives an
                            // acknowledge-only dialog, "100001" gives a dialog offering password
                            // retrieval, and any other code only shows a toast. Plain password
                            // mode always shows the retrieval dialog.
                            if (pwAndSmsEnabled) {
                                String errCode = (String) dataMap.get("errCode");
                                if (StringUtils.equals("30008", errCode)) {
                                    showErrorDialog(message, false);
                                } else if (StringUtils.equals(errCode, "100001")) {
                                    showErrorDialog(message, true);
                                } else {
                                    new ToastHelper().show(activityContext, message);
                                }
                            } else {
                                showErrorDialog(message, true);
                            }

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
     * Builds the error dialog with a horizontal margin of 640 in landscape or 80 in portrait, the
     * same values onConfigurationChanged uses. Confirm opens the forget-password screen and cancel
     * only dismisses. With showClose false the confirm button is hidden, leaving one acknowledge
     * button.
     */
    private void showErrorDialog(String strHint, boolean showClose) {
        alertDialogBuilder.setHorizontalMargin(ScreenUtils.isLandscape() ? 640.0f : 80.0f);
        dialog = alertDialogBuilder.create(activityContext);
        alertDialogBuilder.setListener(new AlertDialogHelper.AlertDialogListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {

                dialog.dismiss();
                openForgetPassword();
            }
        });
        alertDialogBuilder.setTitleVisible(false);
        alertDialogBuilder.setMessage(strHint);
        alertDialogBuilder.setConfirmText(getString(R.string.pwd_get));
        if (showClose) {
            alertDialogBuilder.setCancelText(getString(R.string.closestr));
        } else {
            alertDialogBuilder.setCancelText(getString(R.string.i_know));
            alertDialogBuilder.setConfirmVisible(false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the dialog width after rotation: screen width minus the margin in pixels. For
        // example, a 1080 px wide portrait screen at density 3 gives 1080 - 240 = 840 px.
        AppHelper.resizeDialog(dialog, ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(ScreenUtils.isLandscape() ? 640.0f : 80.0f));
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered in initView and branches on the view id.
        int id = view.getId();
        if (id == R.id.ivNameClean) {
            clearAccountInput();
        } else if (id == R.id.ivPw) {
            togglePasswordVisibility();
        } else if (id == R.id.tvGetCode) {
            sendVerifyCode();
        } else if (id == R.id.ivUnit) {
            toggleProtocolChecked();
        } else if (id == R.id.btLogin) {
            attemptLogin();
        } else if (id == R.id.llLoginType) {
            // Switching modes empties the password and code inputs, which fires their watchers and
            // disables login, and resets both copies.
            passwordLoginMode = !passwordLoginMode;
            passwordInput.setText("");
            codeInput.setText("");
            // The account survives the switch only when it matches the pattern. For example,
            // "13800000000" is kept, while a text username such as "admin" is cleared, because SMS
            // mode takes a phone number.
            if (StringUtils.isEmpty(account) || !RegexUtils.isMatch("^(-?[1-9]\\d*)|0$", account)) {
                accountInput.setText("");
                account = "";
            }
            verifyCode = "";
            password = "";
            updateLoginTypeView();
        } else if (id == R.id.tvForgetPw || id == R.id.tvForgetPwLeft) {
            openForgetPassword();
        } else if (id == R.id.tvHelp) {
            //跳转到手机绑定的界面
            com.blankj.utilcode.util.ActivityUtils.startActivity(BindPhoneActivity.class);
        } else if (id == R.id.ivCloseLoginProtocol) {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The register entry appears only when "isOpenRegister" is exactly "true"; returning true
        // still shows the toolbar menu, which is empty otherwise.
        String isOpenRegister = SPUtils.getInstance("login_page").getString("isOpenRegister", "false");
        if (TextUtils.equals("true", isOpenRegister)) {
            getMenuInflater().inflate(R.menu.zkmllogin_login_toolbar_menu, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is released through the same helper that built it, and the timer is cancelled
        // so no tick touches getCodeButton after the activity is gone.
        alertDialogBuilder.dismiss(dialog);
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
    }


    /**
     * 倒数计时器
     */
    private class CaptchaCountDownTimer extends CountDownTimer {

        public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish the button is clickable again, turns back to the accent color, and offers
            // a new code.
            getCodeButton.setTextColor(ContextCompat.getColor(activityContext, R.color.zkmlui_3370ff));
            getCodeButton.setText(getResources().getString(R.string.zkmllogin_retrieve_captcha_again));
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick keeps the button disabled and grey and shows whole seconds left; for
            // example, 42500 ms left gives 42500 / 1000 = 42 followed by the resend suffix.
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(ContextCompat.getColor(activityContext, R.color.zkmlui_999999));
            getCodeButton.setText((millisUntilFinished / 1000) + getResources().getString(R.string.zkmllogin_captcha_send_again));
        }
    }
}
