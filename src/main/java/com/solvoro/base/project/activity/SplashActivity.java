/*
 * Splash screen that applies a stored gray mode, shows the splash layout and, after one second,
 * routes to either the web start page or the agreement dialog before finishing itself. While the
 * screen is shown, it requests the login page configuration from the server. The response is
 * cached in the "user_info_car" and "login_page" SharedPreferences stores. The gray flag is both
 * read at startup and rewritten by that response, so a new value is applied to the current window
 * at once and to the theme on the next launch.
 */
package com.solvoro.base.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.home.activity.AgreementDialogActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.application.LibraryApplication;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.MyWebView;
import com.zhouyou.http.EasyHttp;

import java.util.Map;

import unnamed.ActivityInitializer;
import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.GetRequest;
import unnamed.HttpConfig;
import unnamed.WebNavigator;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that the theme and grayscale can be applied before the
        // window and its content exist; the flag defaults to false on a first launch.
        boolean isOneKeyGray = SPUtils.getInstance("user_info_car").getBoolean("onekeygray", false);
        if (isOneKeyGray) {
            setTheme(R.style.GraySplashTheme);
        }
        setTheme(R.style.Theme_AppWindowFullscreen);
        AppHelper.setGrayscale(isOneKeyGray, this);
        // Window features must be requested before setContentView adds any content, so this stays
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppHelper.lockOrientation(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ActivityInitializer.init(this);

        // The timer is posted before the network request starts, so routing happens after one
        // second whether or not the configuration has arrived.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Agreement acceptance is looked up in two stores; a positive value in either
                // counts. For example, 0 in "user_info_car" and 1 in "agreement" still goes to the
                // web page.
                int aggrar = SPUtils.getInstance("user_info_car").getInt("agreement", 0);
                int oldagg = SPUtils.getInstance("agreement").getInt("agreement", 0);
                if (aggrar > 0 || oldagg > 0) {
                    WebNavigator.getInstance().navigate(null, false);
                } else {
                    ActivityUtils.startActivity(AgreementDialogActivity.class);
                }
                // ActivityUtils finishes every open instance of this class, so the splash leaves
                // the back stack in both branches.
                ActivityUtils.finishActivity(SplashActivity.class);
            }
        }, 1000);

        if (AppHelper.isBlank("")) {
            loadLoginPageConfig();
        } else {
            showEmptyWebPage();
        }
    }

    private void loadLoginPageConfig() {

        // GET request on the shared base URL with the workbench login-page path.
        GetRequest getRequest = EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/login-page/workbench");
        // Headers and query parameters come from the shared HttpConfig, so this request carries
        // the same values as the other calls that use it.
        getRequest.headers(HttpConfig.getInstance().getHeaders()).params(HttpConfig.getInstance().getParams()).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(this, false) {
            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
            }

            @Override
            public void onSuccess(String apiResult) {
                // Each level of the response is a string that is parsed into its own map. A null
                // at any level stops the descent. Any exception is caught and printed, for example
                // a ClassCastException when a value is not a String. Preferences already written
                // before the failure are kept.
                try {
                    Map<String, Object> resultMap = AppHelper.parseRandomCodeToMap(apiResult);
                    // "success" must be exactly the string "true"; any other value or a missing
                    // key skips the whole update.
                    if (null != resultMap && "true".equals((String) resultMap.get("success"))) {
                        Map<String, Object> dataMap = AppHelper.parseRandomCodeToMap((String) resultMap.get("data"));
                        if (null != dataMap) {
                            // Only the exact value "YES" turns gray mode on. Any other value, or a
                            // missing key, stores false, because StringUtils.equals accepts nulls.
                            if (StringUtils.equals("YES", (String) dataMap.get("grayOut"))) {
                                SPUtils.getInstance("user_info_car").put("onekeygray", true);
                                AppHelper.setGrayscale(true, SplashActivity.this);
                            } else {
                                SPUtils.getInstance("user_info_car").put("onekeygray", false);
                                AppHelper.setGrayscale(false, SplashActivity.this);
                            }

                            Map<String, Object> loginConfigJson = AppHelper.parseRandomCodeToMap((String) dataMap.get("loginConfigJson"));
                            if (null != loginConfigJson) {
                                SPUtils.getInstance("login_page").put("isOpenRegister", (String) loginConfigJson.get("isOpenRegister"));
                                SPUtils.getInstance("login_page").put("loginProtocol", (String) loginConfigJson.get("loginProtocol"));
                                Map<String, Object> loginActionMap = AppHelper.parseRandomCodeToMap((String) loginConfigJson.get("loginActionMap"));

                                if (null != loginActionMap) {
                                    Map<String, Object> accountPwdMap = AppHelper.parseRandomCodeToMap((String) loginActionMap.get("accountPwd"));
                                    if (null != accountPwdMap) {
                                        SPUtils.getInstance("login_page").put("showPw", (String) accountPwdMap.get("checked"));
                                        SPUtils.getInstance("login_page").put("showPwForget", (String) accountPwdMap.get("checkedForgotPwd"));
                                        // Only a "true" defaultLoginAction selects password login
                                        // as the default. Anything else stores an empty string,
                                        // which clears any earlier default.
                                        if (TextUtils.equals("true", (String) accountPwdMap.get("defaultLoginAction"))) {
                                            SPUtils.getInstance("login_page").put("defaultLoginType", "PW");
                                        } else {
                                            SPUtils.getInstance("login_page").put("defaultLoginType", "");
                                        }
                                    }

                                    // Each login method is read from its own block under
                                    // loginActionMap. When a block is absent, the flags it would
                                    // set keep whatever was stored before.
                                    Map<String, Object> accountVerifyMap = AppHelper.parseRandomCodeToMap((String) loginActionMap.get("accountVerify"));
                                    if (null != accountVerifyMap) {
                                        SPUtils.getInstance("login_page").put("showSms", (String) accountVerifyMap.get("checked"));
                                    }

                                    Map<String, Object> accountPwdAndVerifyMap = AppHelper.parseRandomCodeToMap((String) loginActionMap.get("accountPwdAndVerify"));
                                    if (null != accountPwdAndVerifyMap) {
                                        SPUtils.getInstance("login_page").put("showPwAndSms", (String) accountPwdAndVerifyMap.get("checked"));
                                        SPUtils.getInstance("login_page").put("showPwAndSmsForget", (String) accountPwdAndVerifyMap.get("checkedForgotPwd"));
                                        SPUtils.getInstance("login_page").put("showHelp", (String) accountPwdAndVerifyMap.get("checkedHelp"));
                                    }
                                }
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

    private void showEmptyWebPage() {
        // The view is built on the application context rather than this activity.
        new MyWebView(LibraryApplication.getAppContext()).loadUrl("");
    }
}
