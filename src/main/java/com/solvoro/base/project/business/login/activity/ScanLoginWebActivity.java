/*
 * Shows the phone-side confirmation screen for logging in to a web or PC client by QR code, and
 * drives three JSON requests: mark the code scanned, confirm, or cancel. The scan result and a
 * project type come from the launch intent, or after a rescan from onActivityResult, which reads
 * the project type from inside paramsJson instead. "GZT" selects the web-login text and any other
 * value selects the PC-login text. Every request sends the code id and the staffId kept in the
 * user_info_car preferences, and failures are read from errCode. The canConfirm flag, set by the
 * scan and confirm responses, switches the button between confirming and rescanning. Rescans ask
 * for camera and storage permission one at a time before starting the scan plugin with request
 * code 4.
 */
package com.solvoro.base.project.business.login.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.BigButton;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.NotificationPermissionUtil;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.PluginManager;
import unnamed.PostRequest;
import unnamed.ToastHelper;

/**
 * 扫描web端登录二维码
 */
@Route(path = "/login/ScanLoginWebActivity")
public class ScanLoginWebActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView scanResultText, cancelScanLoginText; //扫码结果提示框、取消扫码登录
    private BigButton scanLoginButton;//扫码登录按钮
    private ImageView titleImage; //关闭按钮
    /**
     * qrCodeId comes from the id field of paramsJson. projectType comes from the intent extra
     * project on first open and from paramsJson's project field after a rescan.
     */
    private String qrCodeId,projectType; //二维码编号、项目类型
    /**
     * Overwritten by each scan result and read only inside the method that just set it.
     */
    private String scanResultJson; //扫描成功以后的result
    /**
     * Starts true, so a tap that comes before the scan-mark response arrives already confirms.
     * Codes 30010 and 30011 set it false, and only a successful markQrCodeScanned sets it back to
     * true.
     */
    private boolean canConfirm = true; //当前状态为过期、失效等不再允许正常确定登录操作

    /**
     * 上下文对象
     */
    protected Context context;
    /**
     * Registered in initListeners during onCreate. AndroidX requires registration before the
     * activity is started, so openScanner can only launch it after onCreate has run.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;//已注册的权限申请

    /**
     * The plugin is looked up by class name, and the result can be null. openScanner checks for
     * null and then does nothing, with no message to the user.
     */
    private final Object scanUtil; // 创建扫码插件的工具类实例


    public ScanLoginWebActivity() {
        scanUtil = PluginManager.getInstance().createInstance("com.solvoro.base.project.scanmodule.ScanUtil");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, because the request observers, toasts, permission dialog and ActivityUtils
        // lookups all use this field rather than this.
        context = this;
        AppHelper.setImmersiveStatusBar (this, false); //沉浸式状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_loginweb_activity);

        initView(); //初始化View
        initListeners();  //设置监听
        // Must run after initView, because it writes scanResultText directly and its request
        // callback updates the button.
        initIntent(); //初始化意图中传递过来的结果参数
    }

    /**
     * 初始化View
     */
    private void initView() {
        titleImage = findViewById(R.id.ivTitle);
        scanResultText = findViewById(R.id.tvScanResult);
        scanLoginButton = findViewById(R.id.btScanLogin);
        cancelScanLoginText = findViewById(R.id.tvCancleScanLogin);
    }

    /**
     * 初始化设置监听
     */
    private void initListeners() {
        titleImage.setOnClickListener(this);
        scanLoginButton.setOnClickListener(this);
        cancelScanLoginText.setOnClickListener(this);

        // The callback gets one entry per requested permission. openScanner requests only one at a
        // time, so a grant leads back into openScanner, which then asks for the next missing
        // permission or starts the scan.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isOk -> {
            SnackbarUtils.dismiss ();
            // An empty result map leaves isall true, so it also goes back into openScanner.
            boolean isall = true;
            Iterator iterator = isOk.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Boolean> grantResults = (Map.Entry) iterator.next();
                if (!(Boolean) grantResults.getValue()) {
                    isall = false;
                    break;
                }
            }
            if (isall) {
                openScanner(); //打开扫一扫界面
            } else {
                String permissionTitle;
                // R is Android 11 (API 30). The title only labels the dialog and does not change
                // which permissions openScanner asks for.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    permissionTitle = "相机、照片和视频权限";
                } else {
                    permissionTitle = "相机、存储权限";
                }
                showPermissionDialog(context, permissionTitle);
            }
        });
    }

    /**
     * 扫码以后初始化 intent 意图中携带的数据———意图中的 bundle
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                scanResultJson = bundle.getString("result");   //获取的是打开扫一扫页面扫码回来的结果json
                // The text is chosen before the JSON is parsed, so it is set even when the scan
                // result cannot be read. A missing project extra counts as not "GZT" and shows the
                // PC-login text.
                projectType =  bundle.getString("project");
                //判断项目类型
                if("GZT".equals(projectType)){
                    scanResultText.setText(getString(R.string.zkmllogin_web_login));
                }else{
                    scanResultText.setText(getString(R.string.zkmllogin_pc_login));
                }
                // Example: result {"paramsJson":"{\"id\":\"abc\"}"} parses to a map whose
                // paramsJson value is still a string. That string is parsed a second time, which
                // gives qrCodeId "abc".
                Map<String, Object> jsonMap = AppHelper.jsonToMap (scanResultJson);
                if (jsonMap != null) {
                    Map<String, Object> paramsMap = AppHelper.jsonToMap((String) jsonMap.get("paramsJson"));
                    if (paramsMap != null) {
                        qrCodeId = (String) paramsMap.get("id");  //获取二维码编号
                    }
                }
                // Runs whether or not an id was found. With unusable JSON, the id sent is null or
                // left from an earlier scan.
                markQrCodeScanned(); //手机端扫码后,标记二维码为已扫码
            }
        }
    }

    /**
     * 手机端扫码后标记二维码为已扫码
     */
    private void markQrCodeScanned() {
        // The map is serialised into the JSON request body. staffId is an empty string when the
        // preferences hold none.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", qrCodeId);
        map.put("staffId", SPUtils.getInstance("user_info_car").getString("staffId", ""));
        // Unlike the bind call in ScanLoginActivity, the id goes in a JSON body via upJson rather
        // than as a form parameter. Only the parameter interceptor and response decoder are added.
        PostRequest api = EasyHttp.post("workbench/login/qrCode-scan")
                .addInterceptor(HttpConfig.getInstance().getParamsInterceptor())            //加入统一requestParams处理方式
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(map))
                .decoder(HttpConfig.getInstance().getResponseDecoder());   //加入统一请求服务器返回的数据解密方式

        // The trailing {} makes an anonymous subclass of ApiCallback. onError adds nothing beyond
        // ApiObserver's own handling.
        api.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String o) {
                // Any exception while reading the response is printed and swallowed, so the button
                // and text stay as they were.
                try {
                    Map<String, Object> resMap = AppHelper.responseToMap (o);  //解析返回的数据
                    if (resMap != null) {
                        String isSuccess = (String) resMap.get("success");   //获取是否成功字段
                        // success is compared with the string "true". Any other value, including a
                        // missing one, takes the error branch.
                        if ("true".equals(isSuccess)) {
                            canConfirm = true; //可以确认
                            scanLoginButton.setText( getString(R.string.zkmllogin_button));   //二维码有效,显示“确认登录”
                        } else {
                            // Failures are read from errCode here, while ScanLoginActivity reads a
                            // field named code. A missing errCode returns and leaves the screen
                            // unchanged.
                            String errCode = (String) resMap.get("errCode"); //错误码
                            if (AppHelper.isEmpty(errCode)) return;
                            // 30012 shows the server message, if there is one, and closes the
                            // screen. The 30010 and 30011 checks below still run but cannot match
                            // the same code.
                            if ("30012".equals(errCode)) {
                                String message = (String) resMap.get("message"); //获取返回的错误信息
                                if (!AppHelper.isEmpty(message)) {
                                    ToastHelper toastHelper = new ToastHelper();
                                    toastHelper.show(ScanLoginWebActivity.this.context, message);
                                }
                                closePage(); //关闭页面
                            }
                            // 30010 and 30011 switch the screen to rescan mode: the button reopens
                            // the scanner and the cancel link only closes. Any other code changes
                            // nothing on screen.
                            if ("30010".equals(errCode)) {//二维码已过期
                                canConfirm = false; //不能再确定登录
                                scanLoginButton.setText( getString(R.string.zkmllogin_scan_login_again));   //显示“重新扫码”
                                scanResultText.setText( getString(R.string.zkmllogin_scan_login_result_overdue));   //显示二维码过期
                            } else if ("30011".equals(errCode)) {//二维码已被扫描
                                canConfirm = false; //不能再确定登录
                                scanLoginButton.setText( getString(R.string.zkmllogin_scan_login_again));   //显示“重新扫码”
                                scanResultText.setText( getString(R.string.zkmllogin_scan_login_result_scaned));   //显示二维码已被扫描
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {});
    }

    /**
     * 手机端确认登录
     */
    private void confirmLogin() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", qrCodeId);
        map.put("staffId", SPUtils.getInstance("user_info_car").getString("staffId", ""));
        // Adds authId from the auth_id preference, or an empty string when none is stored, to the
        // same id and staffId body used by markQrCodeScanned. Unlike ScanLoginActivity's confirm,
        // no body interceptor is added.
        map.put("authId", SPUtils.getInstance("user_info_car").getString("auth_id", ""));  //传的authId
        PostRequest api = EasyHttp.post("workbench/login/qrCode-confirm")
                .addInterceptor(HttpConfig.getInstance().getParamsInterceptor()) //加入统一requestParams的处理方式
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(map))
                .decoder(HttpConfig.getInstance().getResponseDecoder());   //加入统一请求服务器返回的数据解密方式

        api.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String o) {
                try {
                    Map<String, Object> resMap = AppHelper.responseToMap (o);  //解析返回的数据
                    if (resMap != null) {
                        String isSuccess = (String) resMap.get("success");   //获取是否成功字段
                        String message = (String) resMap.get("message");   //获取返回的信息
                        // A successful confirm closes the screen, after a toast when the server
                        // supplied a message.
                        if ("true".equals(isSuccess)) {
                            if (!AppHelper.isEmpty(message)) {             //有信息提示，显示信息提示
                                ToastHelper toastHelper = new ToastHelper();
                                toastHelper.show(ScanLoginWebActivity.this.context, message);
                            }
                            closePage();    //关闭当前界面
                        } else {
                            // Errors are handled as in markQrCodeScanned: 30012 closes, 30010 and
                            // 30011 switch to rescan mode, and any other or missing errCode leaves
                            // the screen unchanged.
                            String errCode = (String) resMap.get("errCode"); //错误码
                            if (AppHelper.isEmpty(errCode)) return;
                            if ("30012".equals(errCode)) {
                                if (!AppHelper.isEmpty(message)) {             //有信息提示，显示信息提示
                                    ToastHelper toastHelper = new ToastHelper();
                                    toastHelper.show(ScanLoginWebActivity.this.context, message);
                                }
                                closePage();    //关闭当前界面
                            }
                            if ("30010".equals(errCode)) {//二维码已过期
                                canConfirm = false; //不能再确定登录
                                scanLoginButton.setText( getString(R.string.zkmllogin_scan_login_again));   //显示“重新扫码”
                                scanResultText.setText( getString(R.string.zkmllogin_scan_login_result_overdue));   //显示二维码过期
                            } else if ("30011".equals(errCode)) {//二维码已被扫描
                                canConfirm = false; //不能再确定登录
                                scanLoginButton.setText( getString(R.string.zkmllogin_scan_login_again));   //显示“重新扫码”
                                scanResultText.setText( getString(R.string.zkmllogin_scan_login_result_scaned));   //显示二维码已被扫描
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {});
    }

    /**
     * 取消扫码登录
     */
    private void cancelLogin() {
        // Sends id and staffId only, with no authId.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", qrCodeId);
        map.put("staffId", SPUtils.getInstance("user_info_car").getString("staffId", ""));
        PostRequest api = EasyHttp.post("workbench/login/qrCode-cancel")
                .addInterceptor(HttpConfig.getInstance().getParamsInterceptor())            //加入统一requestParams的处理方式
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(map))
                .decoder(HttpConfig.getInstance().getResponseDecoder());   //加入统一请求服务器返回的数据解密方式

        api.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String o) {
                try {
                    Map<String, Object> resMap = AppHelper.responseToMap (o);  //解析返回的数据
                    if (resMap != null) {
                        String isSuccess = (String) resMap.get("success");   //获取是否成功字段
                        // Both outcomes close the screen, and a failure first shows the server
                        // message when there is one. Only an unreadable response, meaning a null
                        // map or an exception, keeps the screen open.
                        if ("true".equals(isSuccess)) {
                            closePage();    //关闭当前界面
                        } else {
                            String message = (String) resMap.get("message"); //获取返回的错误信息
                            if (!AppHelper.isEmpty(message)) {
                                ToastHelper toastHelper = new ToastHelper();
                                toastHelper.show(ScanLoginWebActivity.this.context, message);
                            }
                            closePage();    //关闭当前界面
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {});
    }

    /**
     * 关闭当前界面
     */
    private void closePage() {
        // Finishes the activity by class through ActivityUtils instead of calling finish() on this
        // instance.
        ActivityUtils.finishActivity(ScanLoginWebActivity.class);
    }


    @Override
    public void onClick( View view) {
        // The same two widgets act differently depending on canConfirm. The button confirms or
        // rescans. The cancel link cancels on the server or only closes, because in rescan mode
        // the code was already reported as expired or scanned.
        int id = view.getId();
        if (id == R.id.ivTitle) { //标题
            closePage();//关闭当前界面
        } else if (id == R.id.btScanLogin) { //扫码登录按钮
            if (canConfirm) { //可以确定登录
                confirmLogin(); //确定登录
            } else {
                openScanner();  //重新打开扫码,结果在onActivityResult中处理
            }
        } else if (id == R.id.tvCancleScanLogin) { //取消扫码登录
            if (canConfirm) {
                cancelLogin();
            } else {
                closePage();    //关闭当前界面
            }
        }
    }

    /**
     * 接收扫码界面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the one passed to startScan in openScanner. A cancelled scan or
        // any other result code is ignored, and the screen keeps its current state.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) { //跳转扫码界面,扫描完成返回
            // The result is read through a freshly created plugin instance rather than the
            // scanUtil field. If the plugin cannot be created, the result is dropped.
            Object resultScanUtil = PluginManager.getInstance().createInstance("com.solvoro.base.project.scanmodule.ScanUtil");
            if (resultScanUtil != null) {
                scanResultJson = PluginManager.getInstance().getScanResult (resultScanUtil, data);   //获取的是打开扫一扫页面扫码回来的结果json
                // An empty scan result returns before any request is sent, so canConfirm and the
                // views keep their previous state.
                if (TextUtils.isEmpty(scanResultJson)) return;
                Map<String, Object> jsonMap = AppHelper.jsonToMap (scanResultJson);
                if (jsonMap != null) {
                    Map<String, Object> paramsMap = AppHelper.jsonToMap((String) jsonMap.get("paramsJson"));
                    if (paramsMap != null) {
                        qrCodeId = (String) paramsMap.get("id");  //获取二维码编号
                        // After a rescan, the project type comes from paramsJson rather than an
                        // intent extra. The text only changes when paramsJson parses; otherwise
                        // the earlier text stays, even though a new mark request is still sent.
                        projectType = (String) paramsMap.get("project");
                        if("GZT".equals(projectType)){
                            scanResultText.setText(getString(R.string.zkmllogin_web_login));
                        }else{
                            scanResultText.setText(getString(R.string.zkmllogin_pc_login));
                        }
                    }
                }
                // A new mark sets canConfirm back to true only if the server accepts the new code.
                // Until the response arrives, the screen still shows the old state.
                markQrCodeScanned(); //手机端扫码后,标记二维码为已扫码
            }
        }
    }

    /**
     * 打开扫码,缺少权限时先申请权限
     */
    private void openScanner() {
        // The scan starts only when camera and, before Android 13, storage are granted and the
        // plugin exists.
        // Camera is requested first and storage on the next pass, through the launcher callback.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) { //相机权限
            // TIRAMISU is Android 13 (API 33). From that version on, the storage check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    || PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //存储权限
                if (scanUtil != null) {
                    // Request code 4 has to stay in step with the check in onActivityResult.
                    PluginManager.getInstance().startScan(scanUtil, ActivityUtils.getActivityByContext(context), 4);
                }
            } else {
                permissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}); //申请存储权限
                NotificationPermissionUtil.recordPermissionRequest(ActivityUtils.getActivityByContext(context), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            permissionLauncher.launch(new String[]{Manifest.permission.CAMERA}); //申请相机权限
            NotificationPermissionUtil.recordPermissionRequest(ActivityUtils.getActivityByContext(context), Manifest.permission.CAMERA);
        }
    }
}
