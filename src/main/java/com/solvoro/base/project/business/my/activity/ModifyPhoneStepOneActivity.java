/*
 * Shows the user's phone number from the user_info_car preferences, masked by AppHelper.maskPhone.
 * The back icon finishes this screen and the modify button opens ModifyPhoneStepTwoActivity.
 */
package com.solvoro.base.project.business.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.view.BigButton;

import unnamed.AppHelper;

/**
 * @ClassName : ModifyPhoneStepOneActivity
 * @Description : 修改手机号第一步
 */
public class ModifyPhoneStepOneActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected Context context;

    private ImageView titleIcon;

    private TextView phoneText;
    private BigButton modifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmy_modifyphoneone_activity);
        initView();
        bindListeners();
    }


    private void bindListeners() {
        titleIcon.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    private void initView() {
        titleIcon = findViewById(R.id.ivTitle);
        phoneText = findViewById(R.id.tvPhone);
        modifyButton = findViewById(R.id.bgModify);
        //设置手机号
        String phone = SPUtils.getInstance("user_info_car").getString("phone");
        // The masked value passes through nullToEmpty before setText, so a null result shows as
        // empty text.
        phoneText.setText(AppHelper.nullToEmpty(AppHelper.maskPhone(phone)));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivTitle) {
            ActivityUtils.finishActivity(ModifyPhoneStepOneActivity.class);
        } else if (viewId == R.id.bgModify) {
            // The second step starts without extras, and this screen is not finished, so it stays
            // on the back stack beneath it.
            ActivityUtils.startActivity(ModifyPhoneStepTwoActivity.class);
        }
    }
}
