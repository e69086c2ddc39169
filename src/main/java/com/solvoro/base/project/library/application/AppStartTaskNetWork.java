/*
 * Configures the shared EasyHttp client and, once the user has agreed, fetches startup
 * configuration. run first calls initNetWork, which adds a common interceptor and one that
 * attaches the stored jwtToken headers to EasyHttp requests when a token exists. getNetData then
 * resolves the base address from preferences and a server lookup. Only when that lookup returns a
 * URL or IP does it save the address and call getH5Url and getLoginData, which write the schedule
 * address, login-page options and privacy URLs into static ComParamContact.IpConfig fields and
 * preferences. The other plugin start tasks declare this task as a dependency.
 */
package com.solvoro.base.project.library.application;

import android.app.Application;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.aice.appstartfaster.task.AppStartTask;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.sm9library.sm.SMController;
import com.zhouyou.http.EasyHttp;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.io.IOException;
import java.util.Map;

import unnamed.ApiObserver;
import unnamed.ApiException;
import unnamed.HttpConfig;
import okhttp3.Interceptor;
import okhttp3.Request;
import unnamed.AppHelper;
import okhttp3.Response;
import org.jetbrains.annotations.NotNull;
import unnamed.ApiCallback;
import unnamed.GetRequest;
import unnamed.CommonInterceptor;

public class AppStartTaskNetWork extends AppStartTask {
    /**
     * Static and replaced on every getInstance call; the request observers and the Sentry setup
     * read it, so getInstance must come before run.
     */
    private static Application mApplication;

    public static AppStartTaskNetWork getInstance(Application mApplication) {
        AppStartTaskNetWork.mApplication = mApplication;
        return  new AppStartTaskNetWork();
    }


    /**
     * EasyHttp is initialized with the application before any configuration, since the calls below
     * act on its shared instance and every request in this class depends on it.
     */
    private void initNetWork() {

        EasyHttp.init(mApplication);
        // Debug logging follows LibraryApplication.debug, failed requests are retried once, and
        // CommonInterceptor is added before the token interceptor below.
        EasyHttp.getInstance()
                .debug("EasyHttp", LibraryApplication.debug)
                .setRetryCount(1)
                .addInterceptor(new CommonInterceptor())
        ;
        // The retry delay is 500 ms. The token is read from preferences on each request instead of
        // being cached, so a token saved later applies to the next call at once.
        EasyHttp.getInstance().setRetryDelay(500).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                //添加公共请求头
                String jwtToken = SPUtils.getInstance("user_info_car").getString("jwtToken");
                // Without a stored token the request goes out unchanged; the two headers are added
                // together, never one alone.
                if(!StringUtils.isEmpty(jwtToken)){
                    builder.addHeader("authorization",jwtToken);
                    builder.addHeader("auth-type","STAFF");
                }

                return chain.proceed(builder.build());
            }
        });

    }

    /**
     * Fetches the login-page workbench configuration from BASEURL and caches its options; it is
     * called only from getNetData, after BASEURL has been set to the address the server returned.
     */
    private void getLoginData() {
        GetRequest getRequest = EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/login-page/workbench")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                ;

        // onError only delegates to the ApiObserver, so a failed request leaves the previously
        // stored preferences and static URLs as they were.
        getRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(mApplication, false) {

            @Override
            public void onError(ApiException du) {
                super.onError(du);
            }

            @Override
            public void onSuccess(String model) {
                try {
                    // The response is decoded in layers: the body, its data string,
                    // loginConfigJson, then loginActionMap and its entries, each parsed again with
                    // jsonToMap, and a null map at any layer ends that branch. Every value is cast
                    // to String, so a value of another type throws ClassCastException, which the
                    // outer catch swallows, skipping all later steps.
                    Map<String, Object> map = AppHelper.jsonToMap(model);
                    if (map != null) {
                        if ("true".equals((String) map.get("success"))) {
                            String data = (String) map.get("data");
                            Map<String, Object> map1 = AppHelper.jsonToMap(data);
                            if (map1 != null) {
                                // Only the exact "YES" sets onekeygray true; any other value,
                                // including a missing key, stores false, so the flag is rewritten
                                // on each successful response.
                                if (StringUtils.equals("YES", (String) map1.get("grayOut"))) {
                                    SPUtils.getInstance("user_info_car").put("onekeygray", true);
                                } else {
                                    SPUtils.getInstance("user_info_car").put("onekeygray", false);
                                }
                                String loginConfigJson = (String) map1.get("loginConfigJson");
                                Map<String, Object> map2 = AppHelper.jsonToMap(loginConfigJson);
                                if (map2 != null) {
                                    String isOpenRegister = (String) map2.get("isOpenRegister");
                                    SPUtils.getInstance("login_page").put("isOpenRegister", isOpenRegister);
                                    String loginProtocol = (String) map2.get("loginProtocol");
                                    SPUtils.getInstance("login_page").put("loginProtocol", loginProtocol);
                                    // loginProtocol is parsed as HTML to find its links; a null
                                    // value skips this block and leaves both privacy URLs at their
                                    // current values.
                                    Spanned spanned = loginProtocol == null ? null : Html.fromHtml(loginProtocol, Html.FROM_HTML_MODE_LEGACY);
                                    if (spanned != null) {
                                        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                                        // Needs at least two links and uses them by position: for
                                        // text linking A then B, A becomes PRIVATEP_H5_URL_USER
                                        // and B becomes PRIVATEP_H5_URL. An empty href leaves its
                                        // field unchanged, and a single link changes neither
                                        // field.
                                        if (spans != null && spans.length >= 2) {
                                            String userH5 = spans[0].getURL();
                                            String pH5 = spans[1].getURL();
                                            if (!AppHelper.isEmpty(userH5)) {
                                                ComParamContact.IpConfig.PRIVATEP_H5_URL_USER = userH5;
                                            }
                                            if (!AppHelper.isEmpty(pH5)) {
                                                ComParamContact.IpConfig.PRIVATEP_H5_URL = pH5;
                                            }
                                        }
                                    }
                                    Map<String, Object> map3 = AppHelper.jsonToMap((String) map2.get("loginActionMap"));
                                    if (map3 != null) {
                                        Map<String, Object> map4 = AppHelper.jsonToMap((String) map3.get("accountPwd"));
                                        if (map4 != null) {
                                            SPUtils.getInstance("login_page").put("showPw", (String) map4.get("checked"));
                                            SPUtils.getInstance("login_page").put("showPwForget", (String) map4.get("checkedForgotPwd"));
                                            // Only the exact string "true" makes "PW" the default
                                            // login type; anything else, including absence, stores
                                            // an empty defaultLoginType.
                                            boolean defaultLoginPw = TextUtils.equals("true", (String) map4.get("defaultLoginAction"));
                                            if (defaultLoginPw) {
                                                SPUtils.getInstance("login_page").put("defaultLoginType", "PW");
                                            }else {
                                                SPUtils.getInstance("login_page").put("defaultLoginType", "");
                                            }
                                        }

                                        Map<String, Object> map5 = AppHelper.jsonToMap((String) map3.get("accountVerify"));
                                        if (map5 != null) {
                                            SPUtils.getInstance("login_page").put("showSms", (String) map5.get("checked"));
                                        }

                                        Map<String, Object> map6 = AppHelper.jsonToMap((String) map3.get("accountPwdAndVerify"));
                                        if (map6 != null) {
                                            SPUtils.getInstance("login_page").put("showPwAndSms", (String) map6.get("checked"));
                                            SPUtils.getInstance("login_page").put("showPwAndSmsForget", (String) map6.get("checkedForgotPwd"));
                                            SPUtils.getInstance("login_page").put("showHelp", (String) map6.get("checkedHelp"));
                                        }
                                    }

                                    // Sentry is started only when isOpenRegister is exactly
                                    // "true"; the DSN is kept encrypted and is decrypted through
                                    // SMController when Sentry configures its options.
                                    if (TextUtils.equals("true", isOpenRegister)) {
                                        SentryAndroid.init(mApplication, new Sentry.OptionsConfiguration<SentryAndroidOptions>() {
                                            @Override
                                            public void configure(@NotNull SentryAndroidOptions options) {
                                                options.setDsn(SMController.decryptSM4String(SMController.getSymmetryEncrypt("YOUR_SYMMETRY_KEY"), "168aaa846405a74c1b9f32a2ed96b344dd423de000ea821b68cebe09f875e9f477678261d8485e6e06bf46ea76d6da7ac0361bbb466499ffebfb12d57bce4b2818041484d9e1855f5b154ecd5ff935bf"));
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
        });
    }

    /**
     * Stores the returned data in WAITDEALH5, guarded by the same StringUtils.isEmpty check used for the token.
     * Failures go only to the base error handling.
     */
    private void getH5Url() {
        GetRequest getRequest = EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/business-component/scheduleAPP")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                ;

        getRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(mApplication, false) {

            @Override
            public void onError(ApiException du) {
                super.onError(du);
            }

            @Override
            public void onSuccess(String model) {
                try {
                    Map<String, Object> map = AppHelper.jsonToMap(model);
                    if (map != null) {
                        if ("true".equals((String) map.get("success"))) {
                            String data = (String) map.get("data");
                            if(!StringUtils.isEmpty(data)){
                                ComParamContact.IpConfig.WAITDEALH5 = data;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
        });
    }

    /**
     * Resolves BASEURL, then asks the package lookup endpoint for a server address; both follow-up
     * requests are issued only from its success path.
     */
    private void getNetData(){
        String baseUrl = SPUtils.getInstance("user_info_car").getString("zkmlbaseurl");
        // A saved address is reused only if it passes the URL or IP check; otherwise BASEURL keeps
        // its current value.
        if(RegexUtils.isURL(baseUrl) || RegexUtils.isIP(baseUrl)){
            ComParamContact.IpConfig.BASEURL = baseUrl;
        }
        // This lookup uses BASEGETURL, not BASEURL, and sends the package name as both appPackage
        // and appPackageId.
        GetRequest getRequest = EasyHttp.get(ComParamContact.IpConfig.BASEGETURL + "workbench-operate/appPackage-request/get")
                .param("appPackage", AppUtils.getAppPackageName())
                .param("appPackageId", AppUtils.getAppPackageName());

        getRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(mApplication, false) {

            @Override
            public void onError(ApiException du) {
                super.onError(du);
            }

            @Override
            public void onSuccess(String model) {
                try {
                    Map<String, Object> map = AppHelper.jsonToMap(model);
                    if (map != null) {
                        if ("true".equals((String) map.get("success"))) {
                            String data = (String) map.get("data");
                            // A data value that is neither a URL nor an IP is ignored: BASEURL,
                            // the saved preference and both follow-up requests are all skipped.
                            if(RegexUtils.isURL(data) || RegexUtils.isIP(data)){
                                ComParamContact.IpConfig.BASEURL = data;
                                SPUtils.getInstance("user_info_car").put("zkmlbaseurl",ComParamContact.IpConfig.BASEURL);
                                // Both calls come after BASEURL is updated, so they target the
                                // address just received.
                                getH5Url();
                                getLoginData();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
        });
    }


    @Override
    public void run() {
        // The client is configured unconditionally, so the HTTP setup is in place for dependent
        // tasks even when no data is fetched.
        initNetWork();
        if (AppHelper.isEmpty("")) {
            // Startup data is fetched only when either agreement counter is above zero; with both
            // missing or 0, the task ends after configuring the client.
            boolean isLOpen = SPUtils.getInstance("user_info_car").getInt("agreement", 0) > 0;
            boolean isRing = SPUtils.getInstance("agreement").getInt("agreement", 0) > 0;
            if (isLOpen || isRing) {
                getNetData();
            }
        }
    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
