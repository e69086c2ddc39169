/*
 * Shows where a user's request to join an organisation stands, and lets them apply again or log
 * out. `loadApplyResult` fetches the result for the `authId` stored in the "user_info_car"
 * preferences. It runs on create, on pull-to-refresh in either refresh layout, and on each
 * `RefreshAddStateEvent` delivered by EventBus. `handleApplyStatus` then shows one of three
 * panels, or hands an approved result to `onApproved`, which saves the token, marks the login and
 * opens the main screen. All three apply views open `SelectJoinOrganActivity`, and all three
 * logout views open the same confirmation dialog built by `showLogoutDialog`.
 */
package com.solvoro.base.project.business.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.business.login.model.RefreshAddStateEvent;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AlertDialogHelper;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.GetRequest;
import unnamed.HttpConfig;
import unnamed.PortalRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ToastHelper;
import unnamed.WebNavigator;

/**
 * 未加入单位，申请已加入单位界面
 */
@Route(path = "/login/EmptyOrganActivity")
public class EmptyOrganActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected Context context;
    private LinearLayout noOrganLayout;
    private TextView addOrganView;
    private TextView logoutView;
    private LinearLayout checkingLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView applyOrganNameView;
    private TextView reAddOrganView;
    private TextView checkingLogoutView;
    private LinearLayout failedLayout;
    private SmartRefreshLayout failedRefreshLayout;
    private TextView failedReasonView;
    private TextView rejectAddView;
    private TextView failedLogoutView;
    private Dialog logoutDialog;
    /**
     * One helper is created per activity and reused by each `showLogoutDialog`. `logoutDialog`
     * holds the dialog it last returned, which the configuration and destroy handlers act on.
     */
    private AlertDialogHelper dialogHelper2 = new AlertDialogHelper();

    private void loadApplyResult() {
        // The `authId` is sent as a query parameter, together with the request options from
        // `HttpConfig`.
        String authId = SPUtils.getInstance("user_info_car").getString("auth_id");
        // This GET request carries the full URL, base plus path, instead of setting a separate
        // base URL as the POST requests elsewhere do.
        GetRequest getRequest =
                (GetRequest) EasyHttp.get(
                        ComParamContact.IpConfig.BASEURL + "workbench/apply-join-org/apply-result")
                        .headers(HttpConfig.getInstance().getHeaders())
                        .params("authId", authId)
                        .params(HttpConfig.getInstance().getRequestOption());
        getRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(final ApiException e) {
                super.onError(e);
                // Both layouts are finished because either one may have triggered the load;
                // finishing the other is harmless.
                refreshLayout.finishRefresh();
                failedRefreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String t) {
                try {
                    // The spinners are stopped before parsing, so an exception below still leaves
                    // neither layout refreshing.
                    refreshLayout.finishRefresh();
                    failedRefreshLayout.finishRefresh();
                    Map<String, Object> tm = AppHelper.parseJson(t);
                    if (tm != null) {
                        boolean success = "true".equals((String) tm.get("success"));
                        if (success) {
                            // "data" is a nested JSON string and is parsed a second time.
                            Map<String, Object> data = AppHelper.parseJson((String) tm.get("data"));
                            if (data != null) {
                                handleApplyStatus(data);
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
     * Chooses the panel from "applyStatus": empty shows the no-organisation panel; "NEW_APPLY"
     * shows the checking panel with the organisation name; "CHECK" with "REFUSE" shows the failed
     * panel; "CHECK" with "PASS" calls `onApproved`. Any other combination changes nothing,
     * leaving the panels as they were.
     */
    private void handleApplyStatus(Map<String, Object> data) {
        String applyStatus = (String) data.get("applyStatus");
        if (AppHelper.isEmpty(applyStatus)) {
            noOrganLayout.setVisibility(View.VISIBLE);
            checkingLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
        } else if (StringUtils.equals("NEW_APPLY", applyStatus)) {
            checkingLayout.setVisibility(View.VISIBLE);
            noOrganLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
            String orgName = (String) data.get("organizationName");
            // The organisation name is appended to the prefix string from
            // `zkmllogin_add_check_msg1`.
            applyOrganNameView.setText(getString(R.string.zkmllogin_add_check_msg1)
                    + AppHelper.nullToEmpty(orgName));
            //NEW_APPLY/CHECK/PASS/REFUSE

        } else if (StringUtils.equals("CHECK", applyStatus)) {
            String checkStatus = (String) data.get("checkResult");
            if (StringUtils.equals("REFUSE", checkStatus)) {
                failedLayout.setVisibility(View.VISIBLE);
                noOrganLayout.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.GONE);
                String reason = (String) data.get("refuseReason");
                // An empty refusal reason is replaced by the `R.string.wu` text.
                if (AppHelper.isEmpty(reason)) {
                    failedReasonView.setText(getString(R.string.wu));
                } else {
                    failedReasonView.setText(reason);
                }
            } else if (StringUtils.equals("PASS", checkStatus)) {
                onApproved(data);
            }

        }
    }

    private void onApproved(Map<String, Object> data) {
        // "tokenJson" is a JSON string in the result; it is parsed into a map before being handed
        // to `AppHelper.saveToken`.
        String tokenJson = (String) data.get("tokenJson");
        Map<String, Object> tokenInfo = AppHelper.parseJson(tokenJson);

        AppHelper.saveToken(tokenInfo);

        // The login flag is stored as the string "true" in the same preference file that supplied
        // the `authId`.
        SPUtils.getInstance("user_info_car").put("islogin", "true");
        AppHelper.initLoginData(context);
        AppHelper.saveLoginData(context);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromlogin", true);
        // The main screen is opened with "fromlogin" set to true, and this screen then finishes so
        // it is not left behind it.
        WebNavigator.getInstance().openMain(bundle, false);
        finish();
    }

    private void bindListeners() {
        addOrganView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        reAddOrganView.setOnClickListener(this);
        checkingLogoutView.setOnClickListener(this);
        rejectAddView.setOnClickListener(this);
        failedLogoutView.setOnClickListener(this);
        // Both refresh layouts repeat the same request; which one the user pulled makes no
        // difference.
        refreshLayout.setOnRefreshListener(new PortalRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadApplyResult();
            }
        });
        failedRefreshLayout.setOnRefreshListener(new PortalRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadApplyResult();
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The dialog width is the screen width minus a margin of 640 dp in landscape or 80 dp in
        // portrait. For example, on a portrait screen 1080 px wide at 3× density: 1080 − 240 = 840
        // px.
        AppHelper.setDialogWidth(logoutDialog, ScreenUtils.getAppScreenWidth()
                - SizeUtils.dp2px(ScreenUtils.isLandscape() ? 640f : 80));
    }

    private void showLogoutDialog() {
        // The same margins as `onConfigurationChanged`, applied when the dialog is built.
        dialogHelper2.setHorizontalMargin(ScreenUtils
                .isLandscape() ? 640f : 80);
        logoutDialog = dialogHelper2.show(context);
        dialogHelper2.setListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onLeftClick() {
                // The left button logs out, clears the login data, and exits the app after a 100
                // ms delay posted on the UI thread.
                logoutDialog.dismiss();
                AppHelper.logout();

                AppHelper.clearLoginData(context);
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppHelper.exitApp();
                    }
                }, 100);

            }

            @Override
            public void onRightClick() {
                // The right button does the same logout and clearing, but opens the login screen
                // instead of exiting.
                logoutDialog.dismiss();
                AppHelper.logout();

                AppHelper.clearLoginData(context);
                WebNavigator.getInstance().openLogin();
            }
        });
        // The dialog cannot be dismissed without choosing one of its two buttons.
        dialogHelper2.setCancelable(false);
        dialogHelper2.setMessage(getString(R.string.logout_desc));
        dialogHelper2.setLeftText(getString(R.string.sure));
        dialogHelper2.setRightText(getString(R.string.switch_account));
    }

    private void initView() {
        noOrganLayout = (LinearLayout) findViewById(R.id.llNoOrgan);
        addOrganView = (TextView) findViewById(R.id.tvAddOgran);
        logoutView = (TextView) findViewById(R.id.tvLogout);
        checkingLayout = (LinearLayout) findViewById(R.id.llChecking);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        applyOrganNameView = (TextView) findViewById(R.id.tvApplyOrganName);
        reAddOrganView = (TextView) findViewById(R.id.tvReAddOgran);
        checkingLogoutView = (TextView) findViewById(R.id.tvCheckingLogout);
        failedLayout = (LinearLayout) findViewById(R.id.llFailed);
        failedRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayoutFailed);
        failedReasonView = (TextView) findViewById(R.id.tvFailedReason);
        rejectAddView = (TextView) findViewById(R.id.tvRejectAddOgran);
        failedLogoutView = (TextView) findViewById(R.id.tvFailedLogout);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvAddOgran || view.getId() == R.id.tvReAddOgran || view.getId() == R.id.tvRejectAddOgran) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(SelectJoinOrganActivity.class);
        } else if (view.getId() == R.id.tvLogout || view.getId() == R.id.tvCheckingLogout || view.getId() == R.id.tvFailedLogout) {
            showLogoutDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // `baseCheckEnabled`, the context and the window are all set before `super.onCreate`.
        // Registration here is matched by the unregister in `onDestroy`, and the first fetch runs
        // only after views and listeners exist.
        baseCheckEnabled = false;
        AppHelper.initWindow(this, false);
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setContentView(R.layout.zkmllogin_emptyorgan_activity);
        initView();
        bindListeners();
        loadApplyResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog still showing is dismissed through the helper before the subscriber is
        // removed.
        dialogHelper2.dismiss(logoutDialog);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload and its view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefreshAddStateEvent event) {
        loadApplyResult();
    }
}
