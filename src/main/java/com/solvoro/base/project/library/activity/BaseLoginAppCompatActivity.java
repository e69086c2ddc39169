/*
 * Login-side base activity with the same font scaling, bar setup, grayscale switch and permission
 * prompt as the main base activity. The difference is that the prompt text is fixed and there is
 * no base-check switch. Fields set by a subclass take effect only if assigned before this onCreate
 * runs, because onCreate reads them once.
 */
package com.solvoro.base.project.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.solvoro.base.project.library.R;

import unnamed.AlertDialogHelper;
import unnamed.AppHelper;
import unnamed.NavigationBarHelper;
import unnamed.StatusBarHelper;

public abstract class BaseLoginAppCompatActivity extends AppCompatActivity {

    /**
     * Stays null until showPermissionDialog first runs; each call replaces it with a new dialog
     * from the shared helper.
     */
    private Dialog permissionDialog;

    protected boolean statusBarEnabled = true;// 状态栏

    protected boolean navigationBarEnabled = true;// 导航栏

    protected int navigationBarColor = R.color.zkmlui_ffffff;
    private final AlertDialogHelper dialogHelper = new AlertDialogHelper();

    public void showPermissionDialog(Context context) {
        // Margin is 640 or 80 dp by ScreenUtils.isLandscape(), matching the width rule in onConfigurationChanged.
        dialogHelper.setMarginDp(ScreenUtils.isLandscape() ? 640f :
                80f);

        permissionDialog = dialogHelper.create(context);
        dialogHelper.setCancelable(false);
        // The message is fixed here, unlike the main base activity, which appends the caller's
        // text.
        dialogHelper.setContent("该功能需要被赋予相应的权限，不开启将无法正常工作！");

        dialogHelper.setListener(new AlertDialogHelper.AlertDialogListener() {

            @Override
            public void onConfirm() {
                // Confirm dismisses the dialog before calling PermissionUtils.launchAppDetailsSettings(). Cancel only dismisses.
                permissionDialog.dismiss();
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {
                permissionDialog.dismiss();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // With the default size 2 the scale is 1 + 0.2 × 0 = 1.0; size 3 gives 1.2 and size 1
        // gives 0.8. The key is auth_id plus "textsize", so each auth_id keeps its own size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {// 适配字体大小

            Configuration configuration = newBase.getResources().getConfiguration();
            String authId = SPUtils.getInstance("user_info_car").getString("auth_id");
            configuration.fontScale = 1 + 0.2f * (SPUtils.getInstance("user_info_car").getInt(authId + "textsize", 2) - 2);
            Context newContext = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(newContext);

        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // This check is the complement of the one in attachBaseContext, so each device uses
        // exactly one path. This path rereads the preference on every call, so a changed size
        // shows up on the next lookup.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {

            Configuration configuration = res.getConfiguration();
            String authId = SPUtils.getInstance("user_info_car").getString("auth_id");
            configuration.fontScale = 1 + 0.2f * (SPUtils.getInstance("user_info_car").getInt(authId + "textsize", 2) - 2);
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape, 640 dp is subtracted: at density 2, a 2000 px wide screen leaves 2000 −
        // 1280 = 720 px.
        int land_width = ScreenUtils.isLandscape() ?
                (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(640f))
                :
                (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(80f));
        AppHelper.setDialogWidth(permissionDialog, land_width);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (statusBarEnabled) {
            StatusBarHelper.init(this);
        }

        if (navigationBarEnabled) {
            NavigationBarHelper.setColor(this, navigationBarColor);
        }
        // Grayscale follows the "onekeygray" preference and is off when nothing is stored.
        AppHelper.setGrayscale(SPUtils.getInstance("user_info_car").getBoolean("onekeygray", false), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the most recent prompt through the same helper that built it.
        dialogHelper.dismiss(permissionDialog);
    }
}
