/*
 * Shows the signed-in user's card and a QR code. The name, phone, unit, department and avatar come
 * from the "user_info_car" SharedPreferences file, and the QR content is a URL string fetched from
 * the server. onCreate finds the views, fills the card from preferences, then starts the request.
 * The success callback turns the returned data into a 900×900 bitmap through a plugin class loaded
 * by name.
 */
package com.solvoro.base.project.business.my.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.RadiusImageView;

import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.GetRequest;
import unnamed.HttpConfig;
import unnamed.ImageLoadOptions;
import unnamed.PluginManager;
import unnamed.ToastHelper;

/**
 * 我的二维码
 */
public class MyQtScanActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected Context context;

    private ImageView titleImage;
    private RadiusImageView headView;
    private TextView nameText, deptText, phoneText, unitText;
    private ImageView scanImage;

    /**
     * 获取二维码
     */
    private void loadQrCode() {
        // GET to BASEURL plus the app-download-url path, with the shared headers and params from
        // HttpConfig.
        GetRequest urlRequest = (GetRequest) com.zhouyou.http.EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/user-info/getAppDownloadUrl")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams());
        urlRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                // Only the base handling runs, so a failed request leaves the QR image as it was
                // in the layout.
                super.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // A null map ends the callback silently. The casts below throw
                    // ClassCastException if a value is not a String, and the catch swallows it.
                    Map<String, Object> map = AppHelper.parseRandomCodeToMap(response);
                    if (map == null) return;
                    String success = (String) map.get("success");
                    // success is compared as the exact string "true", so a missing key counts as
                    // failure and shows the message toast.
                    if ("true".equals(success)) {//成功
                        String data = (String) map.get("data");

                        // 生成二维码
                        Object obj = PluginManager.getInstance().createInstance("com.solvoro.base.project.scanmodule.ScanUtil");
                        if (obj != null) {
                            Bitmap bitmap = PluginManager.getInstance().createQrCode(obj, data, 900, 900);
                            Glide.with(context).load(bitmap).into(scanImage);
                        }
                    } else {//失败
                        String message = (String) map.get("message");
                        new ToastHelper().show(context, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {});
    }

    private void bindListeners() {
        titleImage.setOnClickListener(this);
    }

    private void fillUserInfo() {
        // Every field is read from the same preferences file. The avatar falls back to the same
        // default image both while loading and on error.
        String pic = SPUtils.getInstance("user_info_car").getString("pic");
        Glide.with(context).load(pic)
                .placeholder(R.mipmap.zkmlmy_pic_new)
                .error(R.mipmap.zkmlmy_pic_new)
                .centerCrop()
                .diskCacheStrategy(ImageLoadOptions.DEFAULT).into(headView);

        String realName = SPUtils.getInstance("user_info_car").getString("realName");
        realName = AppHelper.nullToEmpty(realName);
        nameText.setText(realName);

        String phone = SPUtils.getInstance("user_info_car").getString("phone");
        // The phone is masked before the null check, so nullToEmpty is applied to maskPhone's
        // result, not to the raw value.
        phone = AppHelper.nullToEmpty(AppHelper.maskPhone(phone));
        phoneText.setText(phone);

        String unitName = SPUtils.getInstance("user_info_car").getString("rootOrgName");
        unitName = AppHelper.nullToEmpty(unitName);
        unitText.setText(unitName);

        String deptName = SPUtils.getInstance("user_info_car").getString("deptName");
        deptName = AppHelper.nullToEmpty(deptName);
        deptText.setText(deptName);
    }

    private void initView() {
        titleImage = findViewById(R.id.ivTitle);
        headView = findViewById(R.id.rvHead);
        nameText = findViewById(R.id.tvName);
        deptText = findViewById(R.id.tvDept);
        phoneText = findViewById(R.id.tvPhone);
        unitText = findViewById(R.id.tvUnit);
        scanImage = findViewById(R.id.ivScan);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivTitle) {
            ActivityUtils.finishActivity(MyQtScanActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set first because fillUserInfo and the request callback both pass it to
        // Glide. The views must be found before they are filled and before loadQrCode's callback
        // writes to scanImage.
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zkmlmy_qtscan_activity);
        initView();
        bindListeners();
        fillUserInfo();
        loadQrCode();
    }
}
