/*
 * Notification settings screen that shows whether system notifications are on for the app and
 * holds a voice switch backed by SystemNotificationViewModel. initView sets the switch from the
 * "switch_json" entry cached in the "user_info_car" preferences. Each onResume then asks the view
 * model to reload, and its switchModelData observer overwrites the switch. Toggling the switch
 * calls updateVoiceFlag. Tapping the system-notification row opens SystemNoficationActivity when
 * notifications are enabled, or the app details settings page otherwise.
 */
package com.solvoro.base.project.business.my.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.api.SwitchModel;
import com.solvoro.base.project.library.base.BaseBindingActivity;
import com.solvoro.zkmluilibrary.view.swicth.ZkmluiSwitch;

import unnamed.NotificationPermissionUtil;
import unnamed.NoficationManagerBinding;
import unnamed.SystemNotificationViewModel;

@Route(path = "/my/NoficationManagerActivity")
public class NoficationManagerActivity extends BaseBindingActivity<SystemNotificationViewModel, NoficationManagerBinding> {

    @Override
    protected void preInit() {
        super.preInit();
        statusBarColor = R.color.ui_F5F6FA;
    }

    @Override
    protected void setListeners() {
        viewModel.switchModelData.observe(this, model -> {
            // Only the exact string "YES" turns the switch on; null or any other value turns it
            // off.
            if ("YES".equals(model.voiceFlag)) {
                binding.switchVoice.setSwitchChecked(true);
            } else {
                binding.switchVoice.setSwitchChecked(false);
            }
        });

    }

    @Override
    protected NoficationManagerBinding createBinding() {
        return NoficationManagerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        String userJson = SPUtils.getInstance("user_info_car").getString("switch_json");
        // With no cached JSON, the switch keeps its layout default until the view model reports.
        if (!StringUtils.isEmpty(userJson)) {
            SwitchModel switchModel = GsonUtils.fromJson(userJson, SwitchModel.class);
            binding.switchVoice.setSwitchChecked("YES".equals(switchModel.voiceFlag));
        }

        binding.clSystemNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again on every tap, so turning notifications on outside the app is
                // picked up without reopening the screen.
                boolean enabled = NotificationPermissionUtil.isNotificationEnabled(NoficationManagerActivity.this);
                if (enabled) {//已经开启
                    //打开系统消息
                    com.blankj.utilcode.util.ActivityUtils.startActivity(SystemNoficationActivity.class);
                } else {
                    //去打开通知
                    com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
                }
            }
        });

        binding.switchVoice.setOnSwitchChangeListener(new ZkmluiSwitch.OnSwitchChangeListener() {
            @Override
            public void onChecked() {
                viewModel.updateVoiceFlag(true);
            }

            @Override
            public void onUnchecked() {
                viewModel.updateVoiceFlag(false);
            }
        });

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user returns from system settings, so both the switch and
        // the status label are refreshed then.
        viewModel.loadSwitchInfo();

        boolean enabled = NotificationPermissionUtil.isNotificationEnabled(this);
        if (enabled) {//已经开启
            binding.tvNotificationStatus.setText("已开启");
            binding.tvNotificationStatus.setTextColor(getResources().getColor(R.color.color_B0B3BE, null));
        } else {
            binding.tvNotificationStatus.setText("去开启");
            binding.tvNotificationStatus.setTextColor(getResources().getColor(R.color.ui_5660FF, null));
        }
    }
}
