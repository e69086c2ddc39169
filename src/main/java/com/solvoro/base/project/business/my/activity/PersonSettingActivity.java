/*
 * Settings menu that opens the signature and text-size screens and clears the app's internal
 * cache. initView shows the current cache size, and clearCache builds a confirm dialog that does
 * the cleaning on confirm. The activity registers on the default EventBus in onCreate and
 * unregisters in onDestroy. A SetTextSizeFinishEvent closes this screen. A GetSignUrlFinishEvent
 * posts its path as the hand-signature URL with the same request body that
 * MySignatureActivity.saveSignature builds.
 */
package com.solvoro.base.project.business.my.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.business.my.model.GetSignUrlFinishEvent;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.SetTextSizeFinishEvent;
import com.solvoro.base.project.library.constant.ComParamContact;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ApiObserver;
import unnamed.ApiException;
import unnamed.HttpConfig;
import unnamed.AppHelper;
import unnamed.ToastHelper;
import unnamed.ApiCallback;
import unnamed.AlertDialogHelper;
import unnamed.PostRequest;

/**
 * Personal settings for signature, text size and cache clearing.
 */
public class PersonSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected Context context;
    private ImageView titleIcon;
    private TextView mySignatureView, sizeSettingView, clearCacheView;
    private AlertDialogHelper alertDialogHelper = new AlertDialogHelper();
    private Dialog clearDialog;

    private void bindListeners() {
        titleIcon.setOnClickListener(this);
        mySignatureView.setOnClickListener(this);
        sizeSettingView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
    }

    private void clearCache() {
        alertDialogHelper.setWidthMargin(ScreenUtils.isLandscape() ? 640f : 80f);
        // A new dialog is built on each tap. The cache is cleaned only in onConfirm; cancelling
        // just dismisses.
        clearDialog = alertDialogHelper.create(context);
        alertDialogHelper.setCancelable(false);
        alertDialogHelper.setMessage(context.getString(R.string.clearcache_tip));
        alertDialogHelper.setListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onConfirm() {
                clearDialog.dismiss();
                boolean ret = com.blankj.utilcode.util.CleanUtils.cleanInternalCache();
                if (ret) {
                    new ToastHelper().show(context,context.getString(R.string.clearcache_success));
                    // After a successful clean, the label is set directly instead of measuring the
                    // cache directory again.
                    clearCacheView.setText("0.00B");
                } else {
                    new ToastHelper().show(context,context.getString(R.string.clearcache_fail));
                }
            }

            @Override
            public void onCancel() {
                clearDialog.dismiss();
            }
        });

    }

    private void initView() {
        titleIcon = (ImageView) findViewById(R.id.ivTitle);
        mySignatureView = (TextView) findViewById(R.id.tvMySignature);
        sizeSettingView = (TextView) findViewById(R.id.tvSizeSetting);
        clearCacheView = (TextView) findViewById(R.id.tvClearCache);

        // getLength returns a negative value when the path can't be measured; it is clamped to 0
        // before being formatted with two decimals.
        final long size = FileUtils.getLength(PathUtils.getInternalAppCachePath());
        long cacheSize;
        if (size < 0) {
            cacheSize = 0;
        } else {
            cacheSize = size;
        }
        clearCacheView.setText(ConvertUtils.byte2FitMemorySize(cacheSize, 2));
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.ivTitle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(PersonSettingActivity.class);
        } else if (viewId == R.id.tvMySignature) {
            // Both screens are started on top of this one. A text-size change returns here as a
            // SetTextSizeFinishEvent.
            com.blankj.utilcode.util.ActivityUtils.startActivity(MySignatureActivity.class);
        } else if (viewId == R.id.tvSizeSetting) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(TextSizeSettingActivity.class);
        } else if (viewId == R.id.tvClearCache) {
            clearCache();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is assigned before super.onCreate and before any dialog or request can use it.
        context = this;
        // 设置固定方向
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmy_personsetting_activity);
        initView();
        bindListeners();
        // Registered only after the views exist. The subscriber methods run on the main thread
        // because of ThreadMode.MAIN.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alertDialogHelper.dismiss(clearDialog);
        // Paired with the register in onCreate so the bus keeps no reference to a destroyed
        // activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SetTextSizeFinishEvent event) {
        if (event != null) {
            // Any non-null SetTextSizeFinishEvent closes this settings screen.
            com.blankj.utilcode.util.ActivityUtils.finishActivity(PersonSettingActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GetSignUrlFinishEvent event) {
        if (event != null) {

            // Same authId and userName from the "user_info_car" preferences as
            // MySignatureActivity.saveSignature, but signUrl comes from event.getPath().
            HashMap<String, Object> bodyContent = new HashMap<>();
            bodyContent.put("authId", SPUtils.getInstance("user_info_car").getString("auth_id"));
            bodyContent.put("userName", SPUtils.getInstance("user_info_car").getString("username"));
            bodyContent.put("signUrl", event.getPath());

            PostRequest postRequest = (PostRequest) com.zhouyou.http.EasyHttp.post("workbench/user-info/app-hand-sign")
                    .params(HttpConfig.getInstance().getParams())
                    .baseUrl(ComParamContact.IpConfig.BASEURL)
                    .headers(HttpConfig.getInstance().getHeaders())
                    .upJson(GsonUtils.toJson(bodyContent));

            postRequest.execute(new ApiCallback<CustomApi<String>, String>(
                    new ApiObserver<String>(context, true) {
                        @Override
                        public void onError(ApiException du) {
                            super.onError(du);
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                Map<String, Object> resultMap = AppHelper.parseRandomCodeToMap(data);
                                if (resultMap != null) {
                                    String success = (String) resultMap.get("success");
                                    String message = (String) resultMap.get("message");
                                    // The server message is shown whatever the outcome. Unlike
                                    // MySignatureActivity, nothing closes on success.
                                    new ToastHelper().show(context,AppHelper.nullToEmpty(message));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }) {

            });
        }
    }
}
