/*
 * Shows two notification switches, one for messages and one for schedules, and keeps them in step
 * with a server-backed view model and the system notification permission. The switches are first
 * set from a JSON copy cached under the "switch_json" preference. Each time the screen resumes,
 * the view model requests fresh data and switchLiveData overwrites that cached state. Toggling a
 * switch forwards the new state to the view model. While notifications are disabled for the app,
 * both switches are greyed out until the user enables notifications through the app's system
 * settings page.
 */
package com.solvoro.base.project.business.my.activity;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.api.SwitchModel;
import com.solvoro.base.project.library.base.BaseBindingActivity;
import com.solvoro.zkmluilibrary.view.swicth.ZkmluiSwitch;

import unnamed.NotificationPermissionUtil;
import unnamed.SystemNotificationBinding;
import unnamed.SystemNotificationViewModel;

public class SystemNoficationActivity extends BaseBindingActivity<SystemNotificationViewModel, SystemNotificationBinding> {

    @Override
    protected void setListeners() {
        viewModel.switchLiveData.observe(this, switchModel -> {
            // Only the exact string "YES" checks a switch; any other flag value, including null,
            // leaves it unchecked.
            binding.messageSwitch.setSwitchChecked("YES".equals(switchModel.messageFlag));
            binding.scheduleSwitch.setSwitchChecked("YES".equals(switchModel.scheduleFlag));
        });
    }

    @Override
    protected void preInit() {
        super.preInit();
        navigationBarColor = R.color.ui_F5F6FA;
    }

    @Override
    protected SystemNotificationBinding createBinding() {
        return SystemNotificationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        String switchJson = SPUtils.getInstance("user_info_car").getString("switch_json");
        if (!StringUtils.isEmpty(switchJson)) {
            // Shows the cached state until switchLiveData delivers the server's.
            SwitchModel switchModel = com.blankj.utilcode.util.GsonUtils.fromJson(switchJson, SwitchModel.class);
            binding.messageSwitch.setSwitchChecked("YES".equals(switchModel.messageFlag));
            binding.scheduleSwitch.setSwitchChecked("YES".equals(switchModel.scheduleFlag));
        }

        binding.notificationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's own details page in system settings, where notifications can be
                // turned on; onResume rechecks the permission on return.
                com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
            }
        });
        binding.scheduleSwitch.setOnSwitchChangeListener(new ZkmluiSwitch.OnSwitchChangeListener() {
            @Override
            public void onChecked() {
                viewModel.setScheduleFlag(true);
            }

            @Override
            public void onUnchecked() {
                viewModel.setScheduleFlag(false);
            }
        });
        binding.messageSwitch.setOnSwitchChangeListener(new ZkmluiSwitch.OnSwitchChangeListener() {
            @Override
            public void onChecked() {
                viewModel.setMessageFlag(true);
            }

            @Override
            public void onUnchecked() {
                viewModel.setMessageFlag(false);
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Requesting here rather than in loadData refreshes both flags each time the user returns,
        // for example from the settings page.
        viewModel.requestData();
        if (NotificationPermissionUtil.isNotificationEnabled(this)){
            binding.notificationStatus.setText("已开启");
            binding.notificationStatus.setTextColor(getResources().getColor(R.color.color_B0B3BE,null));
            binding.scheduleSwitch.setSwitchEnabled(true);
            binding.messageSwitch.setSwitchEnabled(true);
        }else {
            binding.notificationStatus.setText("去开启");
            binding.notificationStatus.setTextColor(getResources().getColor(R.color.ui_5660FF,null));
            // With notifications blocked, the switches are disabled but keep their checked state.
            binding.scheduleSwitch.setSwitchEnabled(false);
            binding.messageSwitch.setSwitchEnabled(false);
        }
    }
}
