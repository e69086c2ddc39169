/*
 * Shows a back arrow and two text links that open web pages. onCreate finds the views and then
 * attaches their listeners. Each link builds its URL from a configured base address.
 */
package com.solvoro.base.project.business.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.constant.ComParamContact;

import unnamed.AppHelper;
import unnamed.WebNavigator;

@Route(path = "/login/PrivacyPolicyActivity")
public class PrivacyPolicyActivity extends BaseAppCompatActivity {
    private TextView userAgreementView;
    private TextView privacyPolicyView;
    private ImageView titleBackView;
    protected Context context;

    private void bindListeners() {
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.blankj.utilcode.util.ActivityUtils.finishActivity(PrivacyPolicyActivity.class);
            }
        });
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query carries the app name, the current time in milliseconds and a localized
                // title, so each tap yields a different URL. The values are concatenated as they
                // are, without encoding.
                WebNavigator.getInstance().openWebPage(ComParamContact.IpConfig.PRIVATEP_H5_URL + "?appName=" + com.blankj.utilcode.util.AppUtils.getAppName() + "&time=" + System.currentTimeMillis() + "&title=" + getString(R.string.privacypolicy));
            }
        });
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the other link, using the other configured base URL and the
                // other title string.
                WebNavigator.getInstance().openWebPage(ComParamContact.IpConfig.PRIVATEP_H5_URL_USER + "?appName=" + com.blankj.utilcode.util.AppUtils.getAppName() + "&time=" + System.currentTimeMillis() + "&title=" + getString(R.string.privacypolicy1));
            }
        });
    }

    private void initView() {
        this.userAgreementView = findViewById(R.id.tvUserAgreement);
        this.privacyPolicyView = findViewById(R.id.tvPrivacypolicy);
        this.titleBackView = findViewById(R.id.ivTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept in a field like the other screens, though nothing in this class reads it.
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_privacypolicy_activity);
        initView();
        bindListeners();
    }
}
