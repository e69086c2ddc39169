/*
 * Basic profile screen. It reads the avatar, name, phone, gender, organization and department from
 * the "user_info_car" preferences, and lets the user change only the gender, which is saved with a
 * PUT request. male holds the current choice and originalMale the loaded value. Back navigation
 * compares the two and shows a confirmation dialog when they differ. A successful save writes the
 * new gender back to preferences and closes the screen. While the activity is alive it is
 * registered on EventBus and reloads the avatar whenever a RefreshMyUiEvent arrives.
 */
package com.solvoro.base.project.business.my.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.RefreshMyUiEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.RadiusImageView;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlertDialogHelper;
import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.ImageLoadOptions;
import unnamed.OptionsPicker;
import unnamed.PostRequest;
import unnamed.ToastHelper;

public class BasicInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView titleImage;   // 头部返回
    private TextView saveText;  // 保存
    private RelativeLayout headLayout;  // 头像区域
    private RadiusImageView headImage;  // 头像
    private TextView nameText;  // 姓名
    private TextView phoneText; // 手机号
    private TextView sexText;   // 性别
    private TextView organText; // 主办单位
    private TextView deptText;  // 部门

    /**
     * Changed only by the picker's onSelected. It can differ from originalMale only after the user
     * picks the other gender.
     */
    private boolean male = true;    // 性别是否修改标记，方便比较
    private boolean originalMale = true;    // 原始性别记录，方便比较
    /**
     * 0 means male and 1 means female, matching the order in which loadInfo fills sexOptions. The
     * picker opens on this index.
     */
    private int sexIndex = 0;   // 性别选择
    private OptionsPicker<String> sexPicker = new OptionsPicker<>();    // 选择性别
    /**
     * Cleared and refilled by loadInfo, so it always holds exactly the two labels.
     */
    private ArrayList<String> sexOptions = new ArrayList<>();

    /**
     * Stays null until the first back press with an unsaved gender edit. Each such press replaces
     * it with a new dialog.
     */
    private Dialog exitDialog;  // 确认退出弹窗
    private AlertDialogHelper dialogBuilder = new AlertDialogHelper();

    protected Context context;

    /**
     * 处理返回时的逻辑
     */
    private void handleBack() {
        // Equal values mean there is nothing to lose and the screen closes at once. For example,
        // FEMALE was loaded and the picker was left on index 1.
        if(male == originalMale){
            ActivityUtils.finishActivity(BasicInfoActivity.class);
        }else {
            showExitDialog();
        }
    }

    private void bindListeners() {
        titleImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        headLayout.setOnClickListener(this);
    }

    /**
     * Always sends the single sex field, as MALE or FEMALE, even when the choice has not changed.
     */
    private void submitInfo() {
        Map<String, Object> params = new HashMap<>();
        if(male){
            params.put("sex", "MALE");
        }else {
            params.put("sex", "FEMALE");
        }
        // A PUT to the base URL plus the update path, with shared headers and a JSON body built
        // from params.
        PostRequest request = (PostRequest) EasyHttp.put(
                ComParamContact.IpConfig.BASEURL + "workbench/user-info/updateBaseInfo").headers(
                        HttpConfig.getInstance().getHeaders()
        ).upJson(
                HttpConfig.getInstance().toJsonBody(params));
        request.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true){
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The reply body is parsed into a map. A null map skips both the preference
                    // update and the toast.
                    Map<String, Object> resultMap = AppHelper.jsonToMap(result);
                    if(resultMap!=null){
                        String success = (String)resultMap.get("success");
                        String message = (String)resultMap.get("message");
                        // Only the exact string "true" counts as success.
                        if("true".equals(success)){
                            // The new value is stored before closing, so the next loadInfo and
                            // other readers of these preferences see it.
                            SPUtils.getInstance("user_info_car").put("sex", male?"MALE":"FEMALE");

                            ActivityUtils.finishActivity(BasicInfoActivity.class);
                        }
                        // Shown after both successful and failed saves, using whatever message the
                        // server returned.
                        new ToastHelper().show(context, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }){});
    }

    private void loadInfo() {
        String url = SPUtils.getInstance("user_info_car").getString("pic");
        RequestBuilder requestBuilder = Glide.with(context).load(url);
        // Placeholder and error both use the same default avatar, so a null, empty or broken URL
        // shows that image.
        RequestBuilder loadBuilder = (RequestBuilder) requestBuilder.placeholder(R.mipmap.zkmlmy_pic_new);
        RequestBuilder errorBuilder = (RequestBuilder) loadBuilder.error(R.mipmap.zkmlmy_pic_new);

        RequestBuilder requestOptionsBuilder = (RequestBuilder) (errorBuilder.centerCrop());

        RequestBuilder transitionBuilder = (RequestBuilder) requestOptionsBuilder.diskCacheStrategy(ImageLoadOptions.DEFAULT);
        transitionBuilder.into(headImage);

        String name = SPUtils.getInstance("user_info_car").getString("realName");
        nameText.setText(AppHelper.safeText(name));

        String phone = SPUtils.getInstance("user_info_car").getString("phone");
        phoneText.setText(AppHelper.safeText(AppHelper.maskPhone(phone)));

        String sex = SPUtils.getInstance("user_info_car").getString("sex");
        // Only the exact value FEMALE selects female. A null, empty or any other stored value
        // falls through to male.
        if(StringUtils.equals(sex, "FEMALE")){
            sexText.setText(getString(R.string.zkmlmy_woman));
            sexIndex = 1;
            male = false;
            // Both flags are set together, so no edit counts as pending right after loading.
            originalMale = false;
        }else {
            sexText.setText(getString(R.string.zkmlmy_man));
            sexIndex = 0;
            male = true;
            originalMale = true;
        }

        // Clearing before adding keeps the list at two entries when this method runs more than
        // once.
        sexOptions.clear();
        sexOptions.add(0, getString(R.string.zkmlmy_man));
        sexOptions.add(1, getString(R.string.zkmlmy_woman));

        String organ = SPUtils.getInstance("user_info_car").getString("rootOrgName");
        organText.setText(AppHelper.safeText(organ));

        String dept = SPUtils.getInstance("user_info_car").getString("deptFullPath");
        // An empty department leaves the text view as it was.
        if(!AppHelper.isEmpty(dept)){
            // Each comma starts a new line; for example "A,B,C" is shown as three lines.
            String deptTemp = dept.replaceAll(",", "\n");
            deptText.setText(AppHelper.safeText(deptTemp));
        }
    }

    private void showSexPicker() {
        sexPicker.show(
                context,
                getString(R.string.zkmlmy_please_choose_gender),
                sexOptions,
                sexIndex
        );
        // The listener is set after show, and each call installs a new one.
        sexPicker.setListener(new OptionsPicker.OptionsListener<String>() {
            @Override
            public String getLabel(String item) {
                return item;
            }

            @Override
            public void onSelected(String item, int index) {
                sexText.setText(item);
                sexIndex = index;

                // An index other than 0 or 1 updates the label and sexIndex but leaves male
                // unchanged.
                if(sexIndex == 0){
                    male = true;
                }else if(sexIndex == 1){
                    male = false;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showExitDialog() {
        // The horizontal margin is 640 in landscape and 80 in portrait. onConfigurationChanged
        // uses the same numbers.
        float exitHeightRate = ScreenUtils.isLandscape()?640f:80f;
        dialogBuilder.setHorizontalMargin(exitHeightRate);
        exitDialog = dialogBuilder.create(context);
        dialogBuilder.setListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming drops the unsaved gender and closes the screen without sending
                // anything.
                exitDialog.dismiss();
                ActivityUtils.finishActivity(BasicInfoActivity.class);
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }
        });
        // Not cancelable, so the dialog can only be closed with one of its two buttons.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setContent(getString(R.string.zkmlmy_whether_to_abandon_change_data));
        dialogBuilder.setLeftText(
                getString(R.string.zkmlmy_abandon)
        );
        dialogBuilder.setRightText(getString(R.string.zkmlmy_go_on_edit));
    }

    private void initView() {
        titleImage = findViewById(R.id.ivTitle);
        saveText = findViewById(R.id.tvSave);
        headLayout = findViewById(R.id.rlHead);
        headImage = findViewById(R.id.ivHead);
        nameText = findViewById(R.id.tvName);
        phoneText = findViewById(R.id.tvPhone);
        sexText = findViewById(R.id.tvSex);
        organText = findViewById(R.id.tvOrgan);
        deptText = findViewById(R.id.tvDept);
    }

    /**
     * 拦截返回事件
     */
    @Override
    public void onBackPressed() {
        // super is not called, so a system back press always goes through the unsaved-change
        // check.
        handleBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ivTitle){
            // The title icon takes the same path as the system back key.
            onBackPressed();
        }else if(id == R.id.tvSave){
            // 保存，可能填写了性别
            submitInfo();
        } else if (id == R.id.tvSex) {
            //选择性别
            showSexPicker();
        }else if(id == R.id.rlHead){
            // 跳转头像大图
            ActivityUtils.startActivity(HeadPreviewActivity.class);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float exitHeightRate = ScreenUtils.isLandscape()?640f:80f;
        // The width is recomputed after rotation as screen width minus the margin converted from
        // dp, for example 640dp in landscape.
        AppHelper.setDialogWidth(exitDialog, ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(exitHeightRate));

        // The picker dialog is stretched to the full app screen width.
        AppHelper.setDialogWidth(sexPicker.getDialog(), ScreenUtils.getAppScreenWidth());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first, because loadInfo, the picker and the request all use context.
        this.context = this;
        AppHelper.initStatusBar(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmy_basicinfo_activity);

        initView();

        bindListeners();

        // Runs after initView, because it writes into the view fields.
        loadInfo();

        // Registered only after the views exist, so events that arrive have an avatar view to load
        // into.
        EventBus.getDefault().register(this);  // 打开订阅
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops avatar reloads once the activity is gone.
        EventBus.getDefault().unregister(this);  // 关闭订阅
        dialogBuilder.dismiss(exitDialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefreshMyUiEvent event) {
        // Repeats the avatar load from loadInfo, reading the URL again from preferences, so a
        // changed picture appears without reloading the other fields.
        if (event != null && headImage != null) {
            String url = SPUtils.getInstance("user_info_car").getString("pic");
            RequestBuilder requestBuilder = Glide.with(context).load(url);
            RequestBuilder loadBuilder = (RequestBuilder) requestBuilder.placeholder(R.mipmap.zkmlmy_pic_new);
            RequestBuilder errorBuilder = (RequestBuilder) loadBuilder.error(R.mipmap.zkmlmy_pic_new);
            RequestBuilder requestOptionsBuilder = (RequestBuilder) (errorBuilder.centerCrop());
            RequestBuilder transitionBuilder = (RequestBuilder) requestOptionsBuilder.diskCacheStrategy(ImageLoadOptions.DEFAULT);
            transitionBuilder.into(headImage);
        }
    }
}
