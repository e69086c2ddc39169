/*
 * Second step of the phone change: it shows the current number masked, collects a new one and,
 * after validation, asks for confirmation before opening ModifyPhoneStepThreeActivity with that
 * number. The old number is read once from the "user_info_car" preferences in initView and
 * compared with the input in verifyPhone. The confirmation dialog is built through dialogHelper5
 * and kept in the dialog field, so a configuration change can resize it and onDestroy can dismiss
 * it.
 */
package com.solvoro.base.project.business.my.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.view.BigButton;

import unnamed.AlertDialogHelper;
import unnamed.AppHelper;
import unnamed.ToastHelper;

public class ModifyPhoneStepTwoActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected Context context;
    private ImageView titleView;
    private TextView phoneText;
    private EditText phoneInput;
    private BigButton nextButton;
    private Dialog dialog;

    private String oldPhone = "";
    private String newPhone = "";
    private final AlertDialogHelper dialogHelper5 = new AlertDialogHelper();

    /**
     * 初始化监听
     */
    private void initListeners() {
        titleView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // newPhone tracks every edit; the next button is clickable only while it is
                // non-blank, and verifyPhone does the real format check.
                newPhone = s.toString();
                if (AppHelper.isBlank(newPhone)) {
                    nextButton.setThisClickable(false);
                } else {
                    nextButton.setThisClickable(true);
                }
            }
        });
    }

    private void verifyPhone() {
        // The checks run in order: a number failing RegexUtils' exact mobile format is rejected
        // first, then one equal to the stored old number, and only a number passing both opens the
        // dialog.
        if (!RegexUtils.isMobileExact(newPhone)) {
            new ToastHelper().show(context, getString(R.string.phone_11));
            return;
        }

        if (StringUtils.equals(oldPhone, newPhone)) {
            new ToastHelper().show(context, getString(R.string.zkmlmy_phone_equal_msg));
            return;
        }

        showConfirmDialog();
    }

    private void showConfirmDialog() {
        dialogHelper5.setHorizontalMargin(ScreenUtils.isLandscape() ? 640.0F : 80.0F);
        // The dialog is created before its title and content are set, and the content must be set
        // before its text is read back below.
        dialog = dialogHelper5.createDialog(context);
        dialogHelper5.setTitle(getString(R.string.zkmlmy_certain_phone));
        dialogHelper5.setContent(getString(R.string.zkmlmy_modify_phone_code_msg) + newPhone);

        //设置电话号码颜色
        TextView textView = dialog.findViewById(R.id.tv_content);
        if (textView != null) {
            String text = textView.getText().toString();
            // The span covers the last 11 characters, which is the appended number when it is 11
            // characters long; for a 30-character text, start is 19 and end 30, so characters 19
            // to 29 are coloured.
            int start = text.length() - 11;
            int end = text.length();

            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zkmlui_3370ff));
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

        dialogHelper5.setOnButtonClickListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The number is passed under "newPhone", which ModifyPhoneStepThreeActivity reads
                // in its initIntent; this screen stays open and that activity finishes it after a
                // successful submit.
                Intent intent = new Intent(context, ModifyPhoneStepThreeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("newPhone", newPhone);
                intent.putExtras(bundle);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        titleView = (ImageView) findViewById(R.id.ivTitle);
        phoneText = (TextView) findViewById(R.id.tvPhone);
        phoneInput = (EditText) findViewById(R.id.etPhone);
        nextButton = (BigButton) findViewById(R.id.bgNext);

        oldPhone = SPUtils.getInstance("user_info_car").getString("phone");
        // The stored number is formatted and then masked for display, while the unmasked value
        // stays in oldPhone for the equality check.
        phoneText.setText(AppHelper.maskPhone(AppHelper.formatPhone(oldPhone)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivTitle) {
            ActivityUtils.finishActivity(ModifyPhoneStepTwoActivity.class);
        } else if (id == R.id.bgNext) {
            verifyPhone();
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same 640 or 80 margin values as showConfirmDialog, recomputing the dialog width
        // from the new screen width and orientation.
        AppHelper.setDialogWidth(dialog, ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(ScreenUtils.isLandscape() ? 640.0F : 80.0F));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zkmlmy_modifyphonetwo_activity);
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a confirmation dialog that may still be showing when the activity goes away.
        dialogHelper5.dismissDialog(dialog);
    }
}
