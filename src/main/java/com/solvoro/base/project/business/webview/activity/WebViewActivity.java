/*
 * Hosts a WebViewFragment that shows a web page built either from the launching intent's extras or
 * from a URL carried in a deep-link URI. When the "home" extra is set and the app is not in
 * embedded mode, it also runs a plugin-based update check and needs two back presses within two
 * seconds to exit the app. Other back presses go to the fragment. Activity results are forwarded
 * to the update plugin and, for scans, to the fragment.
 */
package com.solvoro.base.project.business.webview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.webview.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;

import java.lang.ref.WeakReference;

import unnamed.AppHelper;
import unnamed.PluginManager;
import unnamed.ToastHelper;
import unnamed.WebViewFragment;

@Route(path = "/webview/WebViewActivity")
public class WebViewActivity extends BaseAppCompatActivity {

    private Context context;
    /**
     * Read from the "home" extra in onCreate; it stays false unless that extra is true, which is
     * what turns on the update check and double-back exit.
     */
    private boolean fromHome;
    /*版本更新util*/
    private Object updateUtil;
    private WeakReference<Context> contextRef;
    private WebViewFragment fragment;
    private long lastBackTime = 0;

    /**
     * 点击2次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        /***
         * 默认双击退出程序
         */
        if (AppHelper.isEmbeddedMode("") || !fromHome) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last hinted one only shows the hint and restarts
            // the window; presses at 10000 and 11500 exit, while presses at 10000 and 12500 show
            // the hint twice.
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                //如果两次按键时间间隔大于2000毫秒，则不退出
                new ToastHelper().show(context, getString(R.string.back_exit_tips));
                //更新lastBackTime
                lastBackTime = System.currentTimeMillis();
            } else {
                //否则退出程序
                AppHelper.exitApp();
            }
            // Returning true consumes the back key, so super.onKeyDown is not also invoked.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // super.onBackPressed is not called, so leaving the page or the screen is left to the
            // fragment.
            fragment.goBackOrExit();
        }
    }

    /**
     * Loads the update plugin by class name; if it cannot be created, updateUtil stays null and no
     * update check or result forwarding happens.
     */
    private void checkForUpdate() {
        /*检查是否有新版本*/
        updateUtil = PluginManager.getInstance().createInstance("com.solvoro.base.project.updatemodule.UpdateUtil");
        if (updateUtil != null) {
            PluginManager.getInstance().configure(updateUtil, contextRef.get(), ScreenUtils.isLandscape() ? 640.0f : 100.0f);
            PluginManager.getInstance().checkUpdate(updateUtil, contextRef.get(), false, "http://update.example:88/app/release/release.xml");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        navigationBarEnabled = false;

        AppHelper.initStatusBar(this, false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlwebview_webview_main_activity);

        Intent intent = getIntent();
        context = this;

        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            /*Uri 解析参数*/
            Uri uri = intent.getData();
            if (uri != null) {
                String dataString = uri.toString();
                // Prefix of a supported deep link, made of the scheme, "://", the package name,
                // the path and "?url="; everything after it is the page to open.
                String intent_uri_data_app_index_page = getString(R.string.zkml_scheme) + "://" + com.blankj.utilcode.util.AppUtils.getAppPackageName() + getString(R.string.zkml_path) + "?url=";

                // Removing the prefix leaves the target URL, so a URI of prefix plus P loads P.
                // URIs without the prefix close the activity before any fragment is attached.
                if (!StringUtils.isEmpty(dataString) && dataString.contains(intent_uri_data_app_index_page)) {
                    //获取url
                    String murl = dataString.replace(intent_uri_data_app_index_page, "");
                    Bundle webBundle = AppHelper.buildWebBundle(murl, false);
                    fragment = WebViewFragment.newInstance(webBundle);
                } else {
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(this);
                    return;
                }
            } else {
                fragment = WebViewFragment.newInstance(intent.getExtras());
            }
        } else {
            fragment = WebViewFragment.newInstance(intent.getExtras());
        }
        if (intent != null) {
            fromHome = intent.getBooleanExtra("home", false);
        }
        // contextRef is set only here, and updateUtil only inside checkForUpdate, so
        // onActivityResult reaches contextRef.get() only after contextRef exists.
        if (!AppHelper.isEmbeddedMode("") && fromHome) {
            //检查版本更新
            contextRef = new WeakReference<Context>(context);
            checkForUpdate();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_container, fragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (updateUtil != null) {
            PluginManager.getInstance().onActivityResult(updateUtil, requestCode, resultCode, contextRef.get());
        }

        // Request code 4 with RESULT_OK is treated as a scan: the scan plugin turns the returned
        // intent into a string that the fragment receives.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Object scanUtil = PluginManager.getInstance().createInstance("com.solvoro.base.project.scanmodule.ScanUtil");
            if (scanUtil != null) {
                String result = PluginManager.getInstance().parseScanResult(scanUtil, data);
                if (fragment != null) {
                    fragment.notifyScanResult(result);
                }
            }
        }

    }
}
