/*
 * Shows the privacy prompt at start-up and records the user's consent. onCreate sets up the window
 * and layout, initView binds the views, and initData builds the message with two tappable titles
 * and wires the four buttons. Disagree and Back swap between the reminder layout and the
 * suggestion layout, and Exit calls AppHelper.clearCache. Agree stores the consent flag, runs the
 * held-back start-up tasks through startAppTasks, opens the home screen and closes this activity.
 */
package com.solvoro.base.project.business.home.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.business.home.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.application.AppStartTaskBaiduLocation;
import com.solvoro.base.project.library.application.AppStartTaskBaiduTj;
import com.solvoro.base.project.library.application.AppStartTaskJpush;
import com.solvoro.base.project.library.application.AppStartTaskNetWork;
import com.solvoro.base.project.library.application.LibraryApplication;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.BigButton;

import unnamed.AppHelper;
import unnamed.WebNavigator;

/**
 * @Title:  AgreementDialogActivity.java
 * @Package com.solvoro.base.project.business.home.activity
 * @Description:    隐私政策对话框
 */
public class AgreementDialogActivity extends BaseAppCompatActivity {

    // 一次提醒布局
    private LinearLayout reminderLayout;
    // 标题
    private TextView urlspan;
    // 不同意
    private BigButton btnDisagree;
    // 同意并继续
    private BigButton btnAgree;
    // 拒绝建议布局
    private LinearLayout llSuggest;
    // 拒绝建议内容
    private TextView tvSuggest;
    // 退出
    private BigButton btnExit;
    // 返回
    private BigButton btnBack;

    // ---------------------------------------------------------------------------------------
    // 重写方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before content is added, so this call comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The inherited flag is assigned before the base class's onCreate runs.
        navigationBarEnabled = false;
        AppHelper.lockOrientation(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // initView must run before initData, because initData uses every view field that initView
        // fills; in the other order those fields would still be null.
        initView();
        initData();
    }

    // ---------------------------------------------------------------------------------------
    // 启动耗时任务
    private void startAppTasks() {
        // Runs the start-up tasks that wait for consent: the network task first, then statistics,
        // push and location. Each task is obtained through getInstance(application) and run
        // directly on the calling thread.
        LibraryApplication application = LibraryApplication.getInstance();

        // 网络库
        AppStartTaskNetWork.getInstance(application).run();

        // 百度实时统计
        AppStartTaskBaiduTj.getInstance(application).run();

        // 极光推送
        AppStartTaskJpush.getInstance(application).run();

        // 百度定位
        AppStartTaskBaiduLocation.getInstance(application).run();
    }

    // ---------------------------------------------------------------------------------------
    // 初始化数据
    private void initData() {
        // 设置文本
        reminderLayout.setVisibility(View.VISIBLE);
        // The screen starts on the reminder view with the suggestion view hidden; the Disagree and
        // Back handlers later swap these two views.
        llSuggest.setVisibility(View.GONE);

        final String appName = AppUtils.getAppName();
        // The agreement_seven template takes the app name twice, and the formatted text must
        // contain both bracketed titles that are searched for below.
        String tip = String.format(getResources().getString(R.string.agreement_seven),
                AppHelper.nullToEmpty(appName),
                AppHelper.nullToEmpty(appName));

        SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);

        // indexOf returns -1 when the title is absent, so the string resource must contain this
        // exact bracketed title for the span range to be valid. Example: a title that starts at
        // index 20 gives the range 20 to 26, because the bracketed text is six characters long.
        int startIndex_yszc = tip.indexOf("《隐私政策》");
        int endIndex_yszc = startIndex_yszc + "《隐私政策》".length();

        // Two spans cover the same range: ClickableLinkSpan makes the title tappable, and the
        // ForegroundColorSpan below colours it.
        spannableString.setSpan(
                new ClickableLinkSpan(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(final View widget) {
                        // The query carries the app name, the current time in milliseconds and the
                        // page title; the timestamp makes the URL different on every tap.
                        WebNavigator.getInstance().openUrl(ComParamContact.IpConfig.PRIVATEP_H5_URL
                                + "?" + "appName=" + appName + "&time=" + System.currentTimeMillis()
                                + "&title=" + getString(R.string.privacypolicy));
                    }
                }),
                startIndex_yszc, endIndex_yszc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zkmlui_3370ff)),
                startIndex_yszc, endIndex_yszc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses the same range logic as the privacy title, but for the user-agreement title, which
        // opens the user-agreement URL.
        int startIndex_yhxy = tip.indexOf("《用户协议》");
        int endIndex_yhxy = startIndex_yhxy + "《用户协议》".length();

        spannableString.setSpan(
                new ClickableLinkSpan(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(final View widget) {
                        WebNavigator.getInstance().openUrl(ComParamContact.IpConfig.PRIVATEP_H5_URL_USER
                                + "?" + "appName=" + appName + "&time=" + System.currentTimeMillis()
                                + "&title=" + getString(R.string.privacypolicy1));
                    }
                }),
                startIndex_yhxy, endIndex_yhxy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zkmlui_3370ff)),
                startIndex_yhxy, endIndex_yhxy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        urlspan.setText(spannableString);
        // 使文本中的链接可点击
        urlspan.setMovementMethod(LinkMovementMethod.getInstance());

        // The suggestion text shown after Disagree also embeds the app name.
        String suggestTitle = String.format(getResources().getString(R.string.suggestion_one),
                AppHelper.nullToEmpty(appName));
        tvSuggest.setText(suggestTitle);

        btnDisagree.setSituation(4);
        btnExit.setSituation(4);

        // 事件
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagree does not exit; it only switches to the suggestion layout, where the
                // user can choose Exit or Back.
                reminderLayout.setVisibility(View.GONE);
                llSuggest.setVisibility(View.VISIBLE);
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置同意隐私协议
                SPUtils.getInstance("user_info_car")
                        .put("agreement", 1);
                // The consent flag 1 is written under the key agreement in both the user_info_car
                // and agreement preference files. It is stored before the deferred tasks run and
                // before home opens.
                SPUtils.getInstance("agreement")
                        .put("agreement", 1);
                // 启动耗时任务
                startAppTasks();
                // 启动主页
                WebNavigator.getInstance().openHome(null, false);
                // 关闭隐私策略提示页
                ActivityUtils.finishActivity(AgreementDialogActivity.class);
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit only calls AppHelper.clearCache; this path does not touch the consent
                // flags.
                AppHelper.clearCache();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back restores the initial state that initData sets at its start.
                reminderLayout.setVisibility(View.VISIBLE);
                llSuggest.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Span that forwards taps to the given listener, so each title can carry its own click action.
     */
    class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

        private final android.view.View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(final View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link style: the paint keeps its linkColor and the underline is
            // removed.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

    }


    // ---------------------------------------------------------------------------------------
    // 初始化布局界面内控件
    private void initView() {
        // Each lookup depends on the IDs in activity_agreement; a missing ID leaves the field
        // null, and initData then fails when it uses that field.
        reminderLayout = findViewById(R.id.ll_reminder);
        urlspan = (TextView) findViewById(R.id.tv_title);
        btnDisagree = (BigButton) findViewById(R.id.bt_reminder_disagree);
        btnAgree = (BigButton) findViewById(R.id.bt_reminder_agree);
        llSuggest = (LinearLayout) findViewById(R.id.ll_suggest_info);
        tvSuggest = (TextView) findViewById(R.id.tv_suggest_title);
        btnExit = (BigButton) findViewById(R.id.bt_exit_app);
        // 返回
        btnBack = (BigButton) findViewById(R.id.bt_see_disagreement);
    }
}
