/*
 * Base activity that scales fonts by a saved text size, and in onCreate sets up the status bar,
 * the navigation bar colour and an optional grayscale mode. It also builds a non-cancelable
 * permission prompt whose confirm button opens the app settings page. Font scaling takes one of
 * two paths: above API 24, attachBaseContext wraps the context once; at or below it, getResources
 * rewrites the configuration on each call. The prompt is kept in permissionDialog so a rotation
 * can resize it and onDestroy can close it.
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

/**
 * Activity父类
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Stays null until showPermissionDialog runs; each call replaces it with a new dialog.
     */
    private Dialog permissionDialog;

    // 状态栏
    protected boolean statusBarEnabled = true;

    // 导航栏
    protected boolean navigationBarEnabled = true;

    /**
     * Colour resource id used by onCreate; a subclass must change it, like the two switches above,
     * before this onCreate runs.
     */
    protected int navigationBarColor = R.color.zkmlui_ffffff;

    // 基础检查: EmptyOrganActivity turns it off before onCreate; nothing in the sources reads it.
    protected boolean baseCheckEnabled = true;
    private final AlertDialogHelper dialogHelper = new AlertDialogHelper();

    /**
     * The margin is chosen first, 640 dp in landscape or 80 dp otherwise, matching the amount
     * onConfigurationChanged subtracts. The message is the fixed prefix followed by content. Both
     * callbacks dismiss the dialog; confirm then opens the app details settings.
     */
    public void showPermissionDialog(Context context, String content) {
        dialogHelper.setMarginDp(ScreenUtils.isLandscape() ? 640f :
                80f);

        permissionDialog = dialogHelper.create(context);
        dialogHelper.setCancelable(false);
        dialogHelper.setContent("该功能需要被赋予" + content);

        dialogHelper.setListener(new AlertDialogHelper.AlertDialogListener() {

            @Override
            public void onConfirm() {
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

        // The text size maps to fontScale = 1 + 0.2 × (size − 2), with 2 as the default when
        // nothing is stored. For example, size 2 gives 1.0, 4 gives 1.4 and 0 gives 0.6. The key
        // is the saved auth_id followed by "textsize", so the size is kept per auth_id.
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
        // exactly one path. The same formula is used here, and the preference is reread on every
        // call.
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
        // The width is the screen width minus the creation margin. At density 3, a 1080 px
        // portrait screen gives 1080 − 240 = 840 px.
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
        AppHelper.setGrayscale(SPUtils.getInstance("user_info_car").getBoolean("onekeygray", false), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dialogHelper.dismiss(permissionDialog);
    }
}
