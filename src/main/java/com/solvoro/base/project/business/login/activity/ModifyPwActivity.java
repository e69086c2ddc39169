/*
 * Lets the user change the login password using an old-password field and a new-password field.
 * Text watchers copy both values into fields and enable the confirm button only while both are
 * non-empty, and a checkbox switches both fields between masked and plain display. Confirm checks
 * for blanks, the password rule and old equal to new, then builds a dialog whose confirm button
 * calls submit. submit sends both passwords hashed, toasts the server message and, on success,
 * clears the stored login data and logs out.
 */
package com.solvoro.base.project.business.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.BigButton;
import com.solvoro.sm9library.sm.SMController;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogHelper;
import unnamed.ApiCallback;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.ToastHelper;
import unnamed.WebNavigator;
import unnamed.ApiException;
import unnamed.PostRequest;

/**
 * 修改新密码Activity
 */
@Route(path = "/login/ModifyPwActivity")
public class ModifyPwActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Mirrors of the two fields, kept current by the watchers and by updatePasswordVisibility.
     * They start empty, so validation treats untouched fields as blank.
     */
    private String oldPassword = "";
    private String newPassword = "";
    private boolean passwordVisible;
    private ImageView titleBackView;
    private EditText oldPwEdit;
    private EditText newPwEdit;
    private CheckBox showPwCheckBox;
    private BigButton confirmButton;
    /**
     * One helper builds the dialog. confirmDialog keeps the last dialog built so that
     * onConfigurationChanged can resize it and onDestroy can dismiss it.
     */
    private final AlertDialogHelper dialogBuilder = new AlertDialogHelper();
    private Dialog confirmDialog;
    protected Context context;

    private void bindListeners() {

        this.titleBackView.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);

        //明文设置监听
        showPwCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ModifyPwActivity.this.passwordVisible = isChecked;
                updatePasswordVisibility();
            }
        });
        //旧密码输入监听
        oldPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with old "abc" and new empty, the button stays disabled, and typing
                // into the new field enables it. An empty field gets 12sp text and a filled one
                // 16sp. The early return keeps the button disabled whatever the other field holds.
                oldPassword = s.toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    confirmButton.setThisClickable(false);
                    oldPwEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    return;
                } else {
                    oldPwEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                confirmButton.setThisClickable(!TextUtils.isEmpty(newPassword));
            }
        });
        //新密码输入监听
        newPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule mirrored: the button is enabled only if the old field also has text.
                newPassword = s.toString();
                if (TextUtils.isEmpty(newPassword)) {
                    confirmButton.setThisClickable(false);
                    newPwEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    return;
                } else {
                    newPwEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                confirmButton.setThisClickable(!TextUtils.isEmpty(oldPassword));
            }
        });
    }

    //控制密码显示类型
    private void updatePasswordVisibility() {
        // The mask setting applies to both fields at once. Afterwards both mirrors are re-read
        // from the fields and each cursor is put at the end of its text, so typing continues after
        // the last character.
        if (!passwordVisible) {
            oldPwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            oldPwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        String oldPwNew = oldPwEdit.getText().toString();
        oldPassword = oldPwNew;
        if (oldPwNew != null) {
            oldPwEdit.setSelection(oldPwNew.length());
        }
        String newPwNew = newPwEdit.getText().toString();
        newPassword = newPwNew;
        if (newPwNew != null) {
            newPwEdit.setSelection(newPwNew.length());
        }
    }

    /**
     * The margin is 640 in landscape and 80 in portrait, and it is set before create so the new
     * dialog uses it. Turning cancelable off leaves the two buttons as the way to close it.
     * Confirm dismisses before calling submit.
     */
    private void showConfirmDialog() {
        float dialogMargin = ScreenUtils.isLandscape() ? 640 : 80;
        dialogBuilder.setHorizontalMargin(dialogMargin);
        confirmDialog = dialogBuilder.create(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(getString(R.string.zkmllogin_confirm_modify_pwd));
        dialogBuilder.setOnButtonClickListener(new AlertDialogHelper.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                submit();
            }


            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    private void onConfirmClick() {
        // Checks run in order, and each failure shows its own toast and stops: either field blank,
        // then the new password failing AppHelper.isValidPassword, then old equal to new. The
        // dialog is built only when all three checks pass.
        if (AppHelper.isBlank(oldPassword) || AppHelper.isBlank(newPassword)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_pwd_tip));
            return;
        }
        if (!AppHelper.isValidPassword(newPassword)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_chishipasserror));
            return;
        }
        if (StringUtils.equals(oldPassword, newPassword)) {
            new ToastHelper().show(context, getString(R.string.zkmllogin_new_old_not_same));
            return;
        }
        showConfirmDialog();
    }

    private void initView() {
        this.titleBackView = findViewById(R.id.ivTitle);
        this.oldPwEdit = findViewById(R.id.etOldPw);
        this.newPwEdit = findViewById(R.id.etNewPw);
        this.showPwCheckBox = findViewById(R.id.cbPw);
        this.confirmButton = findViewById(R.id.bgSure);
    }

    private void submit() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Each password is hashed with AppHelper.md5 and that result is hashed again with
        // SMController.sm3Hash. Only these hashes are sent, as a JSON body with the shared headers
        // and params.
        params.put("newPassword", SMController.sm3Hash(AppHelper.md5(newPassword)));
        params.put("oldPassword", SMController.sm3Hash(AppHelper.md5(oldPassword)));

        ((PostRequest) EasyHttp.post("workbench/user-info/updatePassword")
                .headers(HttpConfig.getInstance().headers())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .params(HttpConfig.getInstance().params())
                .upJson(GsonUtils.toJson(params)))
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Map<String, Object> map = AppHelper.parseRandomCodeToMap(result);

                            if (null != map) {
                                String success = (String) map.get("success");

                                String message = (String) map.get("message");
                                String msg = AppHelper.nullToEmpty(message);

                                // The message is toasted whether or not the change succeeded. On
                                // success, stored user info, push alias and tags are cleared
                                // before logout.
                                new ToastHelper().show(ModifyPwActivity.this.context, msg);
                                if ("true".equals(success)) {
                                    AppHelper.clearUserInfo();
                                    AppHelper.clearLoginData(ModifyPwActivity.this.context);
                                    WebNavigator.getInstance().logout();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                });
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow and the confirm button, both registered in bindListeners. Any
        // other id is ignored.
        int id = v.getId();
        if (id == R.id.ivTitle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(ModifyPwActivity.class);
        } else if (id == R.id.bgSure) {
            onConfirmClick();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same margins as showConfirmDialog. Example: a 1080px-wide portrait screen at
        // density 3 loses 80dp = 240px, giving an 840px dialog.
        AppHelper.setDialogWidth(confirmDialog,
                ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(ScreenUtils.isLandscape() ? 640.0F : 80.0F));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because the dialog helper and the toasts receive this context.
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_modifypw_activity);
        initView();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the last built dialog, if any, when the screen goes away.
        dialogBuilder.dismissDialog(confirmDialog);
    }
}
