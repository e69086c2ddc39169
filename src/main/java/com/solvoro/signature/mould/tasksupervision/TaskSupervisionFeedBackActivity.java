/*
 * Shows the details of a supervision task that the calling app passes in as JSON, collects a
 * handwritten signature on a PaintView, and submits it through MySignRequestUtil. The caller's
 * result is a picture URL, a pass/fail flag and a next-check flag. initIntent parses the extras
 * into fields and writes them into the text views that initView looks up, so initView must run
 * before initData. The pass/fail and next/first-pass image pairs set isPassFlag and isNEXTFlag.
 * submit hands the canvas and those parsed fields to the request helper, whose outcome comes back
 * through success or failure, where the screen either returns the flags or shows a toast.
 */
package com.solvoro.signature.mould.tasksupervision;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvoro.signature.BaseMainActivity;
import com.solvoro.signature.R;
import com.solvoro.signature.config.PenConfig;
import com.solvoro.signature.util.DateFormatManager;
import com.solvoro.signature.util.DisplayUtil;
import com.solvoro.signature.util.MySignRequestUtil;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.signature.util.StatusBarCompat;
import com.solvoro.signature.util.SystemUtil;
import com.solvoro.signature.util.netinterface.HandWritRefreshInterface;
import com.solvoro.signature.view.CircleView;
import com.solvoro.signature.view.PaintSettingWindow;
import com.solvoro.signature.view.PaintView;
import com.solvoro.signature.view.button.SignBigButton;
import com.solvoro.sm9library.bean.HandResult;
import com.solvoro.sm9library.bean.TaskBean;

/**
 * 手写板签核界面2
 */
public class TaskSupervisionFeedBackActivity extends BaseMainActivity implements View.OnClickListener, PaintView.StepCallback, HandWritRefreshInterface {

    protected Button btn_title_back;
    private ImageView iv_pass;
    private ImageView iv_fail;
    private ImageView iv_next;
    private ImageView iv_firstpass;
    private SignBigButton cancelBtn;
    private SignBigButton submitBtn;

    private PaintView paintView;
    private CircleView mSettingView;
    private PaintSettingWindow settingWindow;
    private TextView showwritehintView;
    private LinearLayout shownextcheckView;
    //控件
    private TextView tasktitleView;
    private TextView applypersonView;
    private TextView applytimeView;
    private TextView taskNameView;
    private TextView taskTypeNameView;
    private TextView deptNameView;
    private TextView feedBackView;
    private TextView taskStatusView;
    private TextView taskmsgView;

    /**
     * Fractions of the available screen used for the canvas when the matching intent extra lies in
     * (0,1]; they stay 1 otherwise.
     */
    private float widthRate = 1f;
    private float heightRate = 1f;
    private String format;
    private boolean isCrop;
    private float mWidth;
    private float mHeight;

    //初始化app向签名界面传递过来的参数
    private TaskBean mTaskBean;

    private String objectStr;
    private String token;
    private String authId;
    private String userName;
    private String staffId;
    private String postId;
    private String realName;
    private String userPhone;
    private String company;
    /**
     * True while the pass icon is selected; it starts true so the first showNextCheck call treats
     * the task as passing, and it is returned as the "taskStatus" extra.
     */
    private boolean isPassFlag = true;
    /**
     * True when iv_next is chosen and false for iv_firstpass; showNextCheck forces it back to true
     * whenever the next-check row is hidden; returned as "nextCheck".
     */
    private boolean isNEXTFlag = true;

    //自定义
    private String organName;
    private String name;
    private String taskTypeName;
    private String deptName;
    private String feedBack;
    private String taskStatus;
    private String taskmsg;
    private String createdByName;
    private String updatedAt;
    private String businessNo;
    private String signNodeName;
    private String nextReviewName;
    /**
     * Starts as "" but initIntent overwrites it with the "mURL" extra, which is null when that
     * extra is absent.
     */
    private String mUrl = "";


    // 获取布局view占屏幕高度的百分比，适合公共部分，余下区域取决于业务需求
    private int getResizeHeight() {
        // The grid toolbar, action bar and status bar heights are subtracted so the canvas only
        // takes the space left below them.
        int toolbarsHeight = getResources().getDimensionPixelSize(R.dimen.sign_grid_toolbar_height) + getResources().getDimensionPixelSize(R.dimen.sign_actionbar_height) + StatusBarCompat.getStatusBarHeight(this);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // In landscape, if the metrics still report width < height, the width is the vertical
        // extent; e.g. 1080x1920 metrics, 200 px of bars and heightRate 0.5 give (1080-200)*0.5 =
        // 440.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && outMetrics.widthPixels < outMetrics.heightPixels) {
            return (int) ((outMetrics.widthPixels - toolbarsHeight) * heightRate);
        } else {
            return (int) ((outMetrics.heightPixels - toolbarsHeight) * heightRate);
        }
    }

    private int getResizeWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Landscape with metrics still reported as portrait uses heightPixels as the horizontal
        // length; e.g. 1080x1920 with widthRate 0.8 gives 1920*0.8 = 1536, portrait gives 1080*0.8
        // = 864.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (outMetrics.widthPixels < outMetrics.heightPixels) {
                return (int) (outMetrics.heightPixels * widthRate);    // 获取布局view占屏幕宽度的百分比，适合公共部分，余下区域取决于业务需求
            } else {
                return (int) (outMetrics.widthPixels * widthRate);
            }
        } else {
            return (int) (outMetrics.widthPixels * widthRate);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.sign_tasksupervisionnext_activity_paint;
    }

    @Override
    protected void initData() {
        initIntent();
        initPainView();
    }

    /**
     * 通过从APP传递的数据来初始化参数
     */
    private void initIntent() {
        // Every step below, including the device binding, runs only when an intent is present.
        if (getIntent() != null) {
            objectStr = getIntent().getStringExtra("objectStr");
            Gson gson = new Gson();
            // When "objectStr" is missing, Gson returns null for a null string, so the detail
            // fields below keep their null defaults and the views show what
            // transEmptyOrNullToEmpty makes of null.
            mTaskBean = gson.fromJson(objectStr, TaskBean.class);
            token = getIntent().getStringExtra("token");

            authId = getIntent().getStringExtra("authId");
            userName = getIntent().getStringExtra("userName");
            staffId = getIntent().getStringExtra("staffId");
            postId = getIntent().getStringExtra("postId");
            realName = getIntent().getStringExtra("realName");
            userPhone = getIntent().getStringExtra("userPhone");
            company = getIntent().getStringExtra("company");
            mUrl = getIntent().getStringExtra("mURL");

            if (mTaskBean != null) {
                organName = company;
                name = mTaskBean.getName();
                taskTypeName = mTaskBean.getTaskTypeName();
                deptName = mTaskBean.getDeptName();
                // feedBack holds the task's creation time, and that value is what feedBackView
                // displays.
                feedBack = mTaskBean.getCreatedAt();
                taskStatus = mTaskBean.getTaskStatusName();
                taskmsg = mTaskBean.getContent();
                createdByName = mTaskBean.getCreatedByName();
                updatedAt = mTaskBean.getUpdatedAt();
                // The task id becomes the business number sent with the submitted signature.
                businessNo = mTaskBean.getId();
                // Fixed node name sent with every submit from this screen.
                signNodeName = "ONE";
                nextReviewName = mTaskBean.getNextReviewName();
            }
            tasktitleView.setText(organName);
            applypersonView.setText(MySignTextUtil.transEmptyOrNullToEmpty(createdByName));
            // The update time is normalised first, then formatted by DateFormatManager for
            // display.
            applytimeView.setText(DateFormatManager.getFormatFromDate(MySignTextUtil.transEmptyOrNullToEmpty(updatedAt)));
            taskNameView.setText(MySignTextUtil.transEmptyOrNullToEmpty(name));
            taskTypeNameView.setText(MySignTextUtil.transEmptyOrNullToEmpty(taskTypeName));
            deptNameView.setText(MySignTextUtil.transEmptyOrNullToEmpty(deptName));
            feedBackView.setText(MySignTextUtil.transEmptyOrNullToEmpty(feedBack));
            taskStatusView.setText(MySignTextUtil.transEmptyOrNullToEmpty(taskStatus));
            taskmsgView.setText(MySignTextUtil.transEmptyOrNullToEmpty(taskmsg));

            // Sets the initial visibility of the next-check row: it shows only when a next
            // reviewer name exists, is not the literal text "null", and the task is passing.
            showNextCheck(nextReviewName, isPassFlag);

            //初始化手写板服务
            MySignRequestUtil.bindDevice(this, token, null, authId, staffId, postId, realName, userName, company, userPhone, mUrl, true);
        }
    }

    private void initPainView() {
        isCrop = false;//不剪切
        format = "PNG";
        // A width or height extra in (0,1] is a fraction of the available screen; any other value,
        // including 0 or a negative, is used as a pixel size. Example: 0.8 on a 1080 px wide
        // portrait screen gives 864, 600 gives 600, and the default 1 gives the full area.
        float width = getIntent().getFloatExtra("width", 1.f);
        float height = getIntent().getFloatExtra("height", 1.f);
        if (width <= 1.f && width > 0) {
            this.widthRate = width;
            mWidth = getResizeWidth();
        } else {
            mWidth = width;
        }
        if (height <= 1.f && height > 0) {
            this.heightRate = height;
            mHeight = getResizeHeight();
        } else {
            mHeight = height;
        }
        // Sizes are truncated to int before the canvas is set up, and the hint view is passed
        // along to the canvas.
        paintView.init((int) mWidth, (int) mHeight, "", showwritehintView);
    }

    private void showNextCheck(String nextchecknodename, boolean isPassFlag) {
        // Both the name check and the pass flag must hold; failing either hides the row.
        if (!TextUtils.isEmpty(nextchecknodename) && !"null".equals(nextchecknodename) && isPassFlag) {
            shownextcheckView.setVisibility(View.VISIBLE);
        } else {
            shownextcheckView.setVisibility(View.GONE);
            // Hiding the row resets the next-check choice, so a failed task or one without a next
            // reviewer always reports nextCheck as true unless iv_firstpass is clicked afterwards.
            isNEXTFlag = true;
        }
    }

    @Override
    protected void initView() {
        // The theme colour is applied before any view is looked up.
        setThemeColor(PenConfig.THEME_COLOR2);
        btn_title_back = (Button) findViewById(R.id.btn_title_back);

        btn_title_backwrite = (ImageButton) findViewById(R.id.btn_title_backwrite);
        btn_title_pen = (ImageButton) findViewById(R.id.btn_title_pen);
        btn_title_brush = (ImageButton) findViewById(R.id.btn_title_brush);
        btn_title_eraser = (ImageButton) findViewById(R.id.btn_title_eraser);
        shownextcheckView = (LinearLayout) findViewById(R.id.shownextcheck);
        btn_title_change = (ImageButton) findViewById(R.id.btn_title_change);

        btn_title_back.setOnClickListener(this);
        btn_title_backwrite.setOnClickListener(this);
        btn_title_pen.setOnClickListener(this);
        btn_title_brush.setOnClickListener(this);
        btn_title_eraser.setOnClickListener(this);
        btn_title_change.setOnClickListener(this);

        tasktitleView = (TextView) findViewById(R.id.tasktitle);
        applypersonView = (TextView) findViewById(R.id.applyperson);
        applytimeView = (TextView) findViewById(R.id.applytime);
        taskNameView = (TextView) findViewById(R.id.taskName);
        taskTypeNameView = (TextView) findViewById(R.id.taskTypeName);
        deptNameView = (TextView) findViewById(R.id.deptName);
        feedBackView = (TextView) findViewById(R.id.feedBack);
        taskStatusView = (TextView) findViewById(R.id.taskStatus);
        taskmsgView = (TextView) findViewById(R.id.taskmsg);

        paintView = (PaintView) findViewById(R.id.paint_view);
        showwritehintView = (TextView) findViewById(R.id.showwritehint);

        iv_pass = (ImageView) findViewById(R.id.iv_pass);
        iv_fail = (ImageView) findViewById(R.id.iv_fail);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_firstpass = (ImageView) findViewById(R.id.iv_firstpass);
        cancelBtn = (SignBigButton) findViewById(R.id.cancel);
        submitBtn = (SignBigButton) findViewById(R.id.submit);
        //设置BigButton外观
        cancelBtn.setSituation(4);
        submitBtn.setSituation(1);

        iv_pass.setOnClickListener(this);
        iv_fail.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_firstpass.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        paintView.setBackgroundColor(Color.WHITE);
        paintView.setStepCallback(this);

        // Pen size level and colour are loaded into PenConfig's static fields, then mirrored on
        // the settings indicator so it matches the canvas from the start.
        PenConfig.PAINT_SIZE_LEVEL = PenConfig.getPaintTextLevel(this);
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(this);

        mSettingView = (CircleView) findViewById(R.id.btn_setting);
        mSettingView.setOnClickListener(this);
        mSettingView.setPaintColor(PenConfig.PAINT_COLOR);
        mSettingView.setRadiusLevel(PenConfig.PAINT_SIZE_LEVEL);

    }

    @Override
    public void onBackPressed() {// 点击返回键时回调
        // Back is ignored while the canvas holds strokes; only an empty canvas finishes, with
        // RESULT_CANCELED. The title back and cancel buttons finish without setting any result.
        if (paintView.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.iv_pass) {//正常
            // Pass and fail act as a radio pair: swap icons, store the flag, then re-evaluate
            // whether the next-check row is shown.
            iv_pass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            iv_fail.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isPassFlag = true;
            showNextCheck(nextReviewName, isPassFlag);
        } else if (id == R.id.iv_fail) {//不通过
            iv_pass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            iv_fail.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isPassFlag = false;
            showNextCheck(nextReviewName, isPassFlag);
        } else if (id == R.id.iv_next) {
            // The next/first-pass pair only swaps icons and the flag; it never changes the row's
            // visibility.
            iv_next.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            iv_firstpass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isNEXTFlag = true;
        } else if (id == R.id.iv_firstpass) {
            iv_next.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            iv_firstpass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isNEXTFlag = false;
        } else if (id == R.id.btn_title_backwrite) {
            paintView.undo();
        } else if (id == R.id.btn_title_pen) {
            // Pen and brush both select pen type 0 and differ only in the icon shown; the eraser
            // selects type 1.
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_sel);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id == R.id.btn_title_brush) {
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.sign_mark_pen_line);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id == R.id.btn_title_eraser) {
            paintView.setPenType(1);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_nor);
            btn_title_eraser.setImageResource(R.mipmap.eraser_sel);
        } else if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.submit) {
            submit();
        } else if (id == R.id.btn_setting) {
            showPaintSettingWindow();
        } else if (id == R.id.btn_title_change) {
            // Flips the canvas between its two input modes based on its current mIsCanPanDraw
            // state and updates the icon to match.
            if (paintView.mIsCanPanDraw) {
                paintView.setTypeChangePenOrFinger(false);
                btn_title_change.setImageResource(R.mipmap.sign_change_pen);
            } else {
                paintView.setTypeChangePenOrFinger(true);
                btn_title_change.setImageResource(R.mipmap.sign_change_finger);
            }
        }
    }

    private void showPaintSettingWindow() {
        // A new window is built on each click; its listener updates both the canvas and the
        // indicator so they stay in step.
        settingWindow = new PaintSettingWindow(this);
        settingWindow.setSettingListener(new PaintSettingWindow.OnSettingListener() {
            @Override
            public void onSizeSetting(int level) {
                mSettingView.setRadiusLevel(level);
                // The chosen level indexes PEN_SIZES directly, so it must be a valid index into
                // that array.
                int paintWidth = PaintSettingWindow.PEN_SIZES[level];
                paintView.setPaintWidth(paintWidth);
            }

            @Override
            public void onColorSetting(int color) {
                paintView.setPaintColor(color);
                mSettingView.setPaintColor(color);
            }

        });

        // The content view is measured with drop-down specs before showing so the window has a
        // measured size when it is positioned.
        settingWindow.getContentView().measure(SystemUtil.makeDropDownMeasureSpec(settingWindow.getWidth()), SystemUtil.makeDropDownMeasureSpec(settingWindow.getHeight()));
        DisplayUtil.dip2px(this, 60);
        settingWindow.popAtBottomLeft();
        // Shown 400 px to the left of the settings button, level with its bottom edge.
        settingWindow.showAsDropDown(mSettingView, -400, 0);

    }

    @Override
    protected void onDestroy() {
        if (paintView != null) {
            // The canvas is released before the base class tears the activity down.
            paintView.release();
        }
        super.onDestroy();
    }


    /**
     * Sends the canvas with the task and user fields, with this activity as context and callback,
     * so the outcome arrives in success or failure. An exception thrown during the call is only
     * printed and the screen stays open.
     */
    private void submit() {
        try {
            String apptype = getString(R.string.apptype);
            String objecttype = getString(R.string.taskfeed);
            MySignRequestUtil.postHandWritingMsg(this, this, token, authId, staffId, realName, businessNo, apptype, userName, objecttype, signNodeName, objectStr, postId, paintView, mUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(final HandResult mHandResult) {
        if (mHandResult != null) {
            // The status update runs on its own thread and the activity finishes without waiting
            // for it, so the returned result does not depend on it.
            new Thread() {
                public void run() {
                    MySignRequestUtil.postUpdateHandWritingStatus(TaskSupervisionFeedBackActivity.this, token, mHandResult.getSignId(), getString(R.string.apptype), realName, authId, staffId, postId, true, mUrl);
                }

            }.start();

            Intent intent = new Intent();
            intent.putExtra("picUrl", mHandResult.getPicUrl());
            intent.putExtra("taskStatus", isPassFlag);
            intent.putExtra("nextCheck", isNEXTFlag);
            // Result code 100 carries the picture URL, the pass flag as "taskStatus" and the
            // next-check flag as "nextCheck".
            setResult(100, intent);
            finish();
        } else {
            // With no result, the toast is shown and the activity finishes without calling
            // setResult, so the caller receives the default RESULT_CANCELED.
            Toast.makeText(TaskSupervisionFeedBackActivity.this, getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void failure(Throwable throwable, String msg) {
        // Unlike a null success, a failure keeps the screen open so the user can submit again; the
        // toast falls back to the generic text when msg is null.
        Toast.makeText(this, msg != null ? msg : getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOperateStatusChanged() {

    }

}
