/*
 * Shows an about screen with the app version and a new-version highlight, the organizer and record
 * number, a list of info entries, and an update check. The constructor asks PluginManager for an
 * update handle by class name. The version check, the update click and onActivityResult all hand
 * that handle back to PluginManager. loadData calls loadAboutInfo, and each value on aboutLiveData
 * then refreshes two text lines and the adapter's list. The observer writes into the adapter, so
 * it depends on initView having created the adapter before the first value arrives.
 */
package com.solvoro.base.project.business.my.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.base.BaseBindingActivity;

import unnamed.AboutMeBinding;
import unnamed.AppHelper;
import unnamed.InfoMessageAdapter;
import unnamed.PluginManager;

public class AboutMeActivity extends BaseBindingActivity<AboutViewModel, AboutMeBinding> {

    private InfoMessageAdapter adapter;

    //版本更新句柄
    private Object updateHandle;


    /**
     * The handle is created during construction, before any view exists. The click handler and
     * onActivityResult check it for null before use.
     */
    public AboutMeActivity() {
        updateHandle = PluginManager.getInstance().createInstance("com.solvoro.base.project.updatemodule.UpdateUtil");
    }

    @Override
    protected void loadData() {
        viewModel.loadAboutInfo();
    }

    @Override
    protected void setListeners() {
        // Runs on every emission while this activity's lifecycle allows it, and logs the whole
        // model as JSON first.
        viewModel.aboutLiveData.observe(this, model -> {
            LogUtils.i("dqw---", GsonUtils.toJson(model));
            // A line is only rewritten when its value is non-empty, so an empty or null value
            // leaves the text that was there before.
            if (!StringUtils.isEmpty(model.organizationName)) {
                binding.tvOrganizer.setText(String.format("主办单位：%s", AppHelper.safeText(model.organizationName)));
            }

            if (!StringUtils.isEmpty(model.recordNum)) {
                binding.tvRecordNum.setText(String.format("ICP备案号：%s", AppHelper.safeText(model.recordNum)));
            }
            // Replaces the list wholesale on every emission.
            adapter.setList(model.basicInfos);

        });
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Set after super.preInit, so this is the value left in place when preInit returns.
        navigationBarColor=R.color.zkmlui_F5F6FA;
    }

    @Override
    protected AboutMeBinding createBinding() {
        return AboutMeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // This text is always replaced by one of the two branches below.
        binding.tvVersion.setText(String.format("版本%s", AppUtils.getAppVersionName()));
        // A pending new version shows a red, bold notice instead of the version number.
        if(PluginManager.getInstance().hasNewVersion(updateHandle,this)){
            binding.tvVersion.setText(getString(R.string.zkmlmy_newversion));

            binding.tvVersion.setTextColor(ContextCompat.getColor(this, R.color.ui_FF4141));
            binding.tvVersion.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            String version = AppUtils.getAppVersionName();
            binding.tvVersion.setText(getString(R.string.zkmlmy_version) + version);
        }
        binding.llUpdate.setOnClickListener(view -> {
            //进行版本更新
            if (updateHandle != null) {
                // The dialog margin depends on orientation: 640 in landscape and 100 in portrait.
                PluginManager.getInstance().setDialogMargin(
                        updateHandle,
                        AboutMeActivity.this,
                        ScreenUtils.isLandscape()?640.0f: 100.0f
                );

                String updateUrl = "http://update.example:88/app/SampleApp/SampleApp.xml";
                // The check only runs when a tap arrives and the handle is non-null.
                PluginManager.getInstance().checkUpdate(
                        updateHandle,
                        AboutMeActivity.this,
                        true,
                        updateUrl
                );
            }
        });

        // Opens the record-number site with a browsable VIEW intent.
        binding.tvRecordNum.setOnClickListener(view -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri url = Uri.parse("https://beian.miit.gov.cn");
            intent.setData(url);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // If no app can handle the intent, ActivityNotFoundException is caught and only its
            // stack trace is printed, so the tap does nothing visible.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });

        // Starts with a null list. Entries appear only once aboutLiveData emits.
        adapter = new InfoMessageAdapter(null);
        binding.rvInfo.setAdapter(adapter);


        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(updateHandle!=null){
            // Forwards every result, whatever its request code, to the update plugin whenever a
            // handle exists.
            PluginManager.getInstance().onActivityResult(
                    updateHandle,
                    requestCode,
                    resultCode,
                    AboutMeActivity.this
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
