/*
 * Account and security screen. It shows the stored phone number masked, and routes taps to closing
 * the screen, the phone-change flow or the password page. onCreate keeps the activity as context,
 * styles the status bar before super.onCreate, sets the layout, then looks up the views. Views are
 * looked up before listeners are bound, because bindListeners uses the fields that initView fills.
 */
package com.solvoro.base.project.business.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;

import unnamed.AppHelper;
import unnamed.WebNavigator;

public class AccountAndSecurityActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView titleImage;   // 头部返回
    private LinearLayout phoneLayout;   // 手机号变更区域
    private TextView phoneText; // 手机号
    private LinearLayout pwLayout;  // 密码变更区域

    protected Context context;


    private void initView() {
        titleImage = findViewById(R.id.ivTitle);
        phoneLayout = findViewById(R.id.llPhone);
        phoneText = findViewById(R.id.tvPhone);
        pwLayout = findViewById(R.id.llPw);

        // Read from the "user_info_car" preferences. The number is masked first and then passed
        // through safeText, so a missing value still goes through both helpers.
        String phone = SPUtils.getInstance("user_info_car").getString("phone");
        phoneText.setText(AppHelper.safeText(AppHelper.maskPhone(phone)));
    }


    private void bindListeners() {
        titleImage.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        pwLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the view id. Ids other than these three are ignored.
        if(id == R.id.ivTitle){
            // Closes the screen by class through ActivityUtils rather than calling finish on this
            // instance.
            ActivityUtils.finishActivity(AccountAndSecurityActivity.class);
        }else if(id == R.id.llPhone){
            ActivityUtils.startActivity(ModifyPhoneStepOneActivity.class);
        }else if(id == R.id.llPw){
            WebNavigator.getInstance().openModifyPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.context = this;
        // Called before super.onCreate, so the status bar style is in place when the base class
        // sets up.
        AppHelper.initStatusBar(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmy_accountandsecurity_activity);

        initView();

        bindListeners();
    }
}
