/*
 * Lets the user pick one of six font-size steps on a slider, previews the choice on a sample text
 * and stores it per signed-in user. The stored index is read from the "user_info_car" preferences
 * under the auth id followed by "textsize", defaulting to step 2, and the slider starts at that
 * index. Confirming a changed step writes the new index and posts SetTextSizeFinishEvent before
 * closing. The back title, the cancel button and a confirm with no change all close the screen
 * without saving.
 */
package com.solvoro.base.project.business.my.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.SetTextSizeFinishEvent;
import com.solvoro.base.project.library.view.BigButton;
import com.solvoro.base.project.library.view.fontsliderbar.FontSliderBar;

import unnamed.AppHelper;

/**
 * 字体大小设置界面
 */
public class TextSizeSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected Context context;

    private ImageView titleView;
    private TextView contentView;

    private FontSliderBar fontSlider;
    private BigButton cancelButton;
    private BigButton sureButton;

    private String authId;
    /**
     * Cleared on the first saving confirm so repeated taps cannot write the preference or post the
     * event twice.
     */
    private boolean canSave = true;
    /**
     * Index loaded at start-up; the confirm button compares against it to decide whether anything
     * changed.
     */
    private int savedTextSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        AppHelper.initStatusBar(this, false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmy_textsizesetting_activity);
        // initView must run before the other two, which use the views it looks up.
        initView();
        bindClickListeners();
        initData();
    }

    private void bindClickListeners() {
        titleView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    private void initData() {
        authId = SPUtils.getInstance("user_info_car").getString("auth_id");
        savedTextSize = SPUtils.getInstance("user_info_car").getInt(authId + "textsize", 2);
        fontSlider.setTickCount(6)
                .setTickHeight(SizeUtils.dp2px(15))
                .setBarColor(Color.GRAY)
                .setTextPadding(SizeUtils.dp2px(10))
                .setTextSize(SizeUtils.dp2px(14))
                .setTextColor(Color.BLACK)
                .setThumbRadius(SizeUtils.dp2px(10))
                .setThumbColorNormal(Color.GRAY)
                .setThumbColorPressed(Color.GRAY)
                .setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {

                    @Override
                    public void onIndexChanged(FontSliderBar fontSlider, int clickTimes) {
                        // Indices beyond the sixth tick (0 to 5) are ignored.
                        if (clickTimes > 5) {
                            return;
                        }
                        // Each step adds or removes 20% of an 18 sp base, with step 2 at 100%:
                        // step 0 gives 10.8, step 2 gives 18 and step 5 gives 28.8.
                        contentView.setTextSize((1 + (clickTimes - 2) * 0.2f) * 18);
                    }
                })
                .setThumbIndex(savedTextSize)
                .withAnimation(false)
                .apply();
    }

    private void initView() {
        titleView = findViewById(R.id.ivTitle);
        contentView = findViewById(R.id.tvContent);
        fontSlider = findViewById(R.id.fontSliderBar);
        cancelButton = findViewById(R.id.bgCancle);
        sureButton = findViewById(R.id.bgSure);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivTitle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(TextSizeSettingActivity.class);

        } else if (id == R.id.bgCancle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(TextSizeSettingActivity.class);

        } else if (id == R.id.bgSure) {
            if (fontSlider.getCurrentIndex() != savedTextSize) {
                if (canSave) {
                    canSave = false;
                    // The key includes authId, so each user keeps a separate text size.
                    SPUtils.getInstance("user_info_car").put(authId + "textsize", fontSlider.getCurrentIndex());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SetTextSizeFinishEvent());
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(TextSizeSettingActivity.class);
                }
            } else {
                com.blankj.utilcode.util.ActivityUtils.finishActivity(TextSizeSettingActivity.class);
            }
        }
    }
}
