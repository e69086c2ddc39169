/*
 * Shows one task-supervision record and collects a handwritten signature for it, then returns the
 * result to the caller. initIntent parses the "objectStr" extra into a TaskBean and fills the
 * TextViews that initView looked up, so initView must run before initData. initPainView sizes the
 * PaintView from the "width" and "height" extras. Submitting sends the drawing through
 * MySignRequestUtil with this activity as the HandWritRefreshInterface callback. On success, the
 * picture URL and the pass/fail choice go back with result code 100; on failure a toast is shown
 * and the screen stays open.
 */
package com.solvoro.signature.mould.tasksupervision;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * 任务监督手写签名
 */
public class TaskSupervisionOneActivity extends BaseMainActivity implements View.OnClickListener,PaintView.StepCallback, HandWritRefreshInterface {

    protected Button btn_title_back;//返回
    private TextView tasktitleView;
    private TextView applypersonView;//申请人员
    private TextView applytimeView;//申请时间
    private TextView taskTypeNameView;
    private TextView taskNameView;
    private TextView taskDateView;
    private PaintView paintView;
    private TextView showwritehintView;//显示手写提示
    private ImageView iv_pass;
    private ImageView iv_fail;
    private ImageView iv_next;
    private ImageView iv_firstpass;
    private String organName;
    private String staffId;
    private String taskTypeName;
    private String objectStr;
    private String startTime;
    private String deptName;
    private String ownerNames;
    private TextView deptNameView;
    private TextView ownerNamesView;
    private String postId;
    private String mUrl = "";
    private String realName;
    private String userPhone;
    private String endTime;
    private String company;
    private String createdByName;
    private String updatedAt;
    private String businessNo;

    private SignBigButton cancelBtn;
    private SignBigButton submitBtn;
    private boolean isCrop;
    private String format;
    private float mWidth;
    private float mHeight;
    private String token;
    private String authId;
    private String userName;
    private String name;

    /**
     * Pass/fail choice from the iv_pass and iv_fail radio pair; it defaults to pass and is
     * returned as the "taskStatus" extra.
     */
    private boolean isPassFlag = true;
    private boolean isNEXTFlag = true;


    private PaintSettingWindow settingWindow;
    private CircleView mSettingView;
    private String signNodeName;

    /**
     * Fractions of the available screen used by getResizeWidth and getResizeHeight; they stay 1.0
     * unless the intent supplies a fraction in (0, 1].
     */
    private float widthRate = 1.0f;
    private float heightRate = 1.0f;
    private TaskBean mTaskBean;



    /**
     * Returns the pixel height for the drawing area: the screen height minus the toolbar, action
     * bar and status bar, scaled by heightRate. Example: landscape 1920x1080, bars totalling 200
     * px and heightRate 0.5 give (1080 - 200) * 0.5 = 440.
     */
    private int getResizeHeight() {
        int titlebarheight = getResources().getDimensionPixelSize(R.dimen.sign_grid_toolbar_height) +
                getResources().getDimensionPixelSize(R.dimen.sign_actionbar_height) + StatusBarCompat.getStatusBarHeight(this);
        int screenHeight;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int resizeHeight = 0;
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In landscape the smaller of the two metric sides is treated as the height, so a display
        // that reports its sides in portrait order still gives the short side.
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            //横屏
            if(dm.widthPixels < dm.heightPixels){
                screenHeight = dm.widthPixels - titlebarheight;
            }else{
                screenHeight = dm.heightPixels - titlebarheight;
            }
            resizeHeight = (int)(screenHeight*heightRate);
        }else {
            resizeHeight = (int) ((dm.heightPixels - titlebarheight)*heightRate);
        }
        return resizeHeight;
    }

    /**
     * Returns the pixel width for the drawing area, scaled by widthRate. In landscape the larger
     * metric side is used, so 1920x1080 with widthRate 0.8 gives 1536; in portrait it is
     * widthPixels times the rate.
     */
    private int getResizeWidth() {
        int screenWidth;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int resizeWidth = 0;
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            //横屏
            if(dm.widthPixels < dm.heightPixels){
                screenWidth = dm.heightPixels;
            }else{
                screenWidth = dm.widthPixels;
            }
            resizeWidth = (int)(screenWidth*widthRate);
        }else {
            resizeWidth = (int)(dm.widthPixels*widthRate);
        }
        return resizeWidth;
    }

    private void initIntent() {

        if(getIntent() != null) {
            // The raw JSON is kept as well as parsed, because submit sends objectStr unchanged
            // with the signature.
            objectStr = getIntent().getStringExtra("objectStr");

            Gson gson = new Gson();
            // With a missing extra or JSON that maps to nothing, mTaskBean stays null. All task
            // fields then stay null, signNodeName stays null, and the text helpers below supply
            // the fallback text.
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

            if(mTaskBean != null){
                // The title comes from the "company" extra, not from the task bean.
                organName = company;
                name = mTaskBean.getName();
                taskTypeName = mTaskBean.getTaskTypeName();
                deptName  = mTaskBean.getDeptName();
                ownerNames  = mTaskBean.getOwnerNames();
                startTime  = mTaskBean.getStartTime();
                endTime  = mTaskBean.getEndTime();
                createdByName  = mTaskBean.getCreatedByName();
                updatedAt  = mTaskBean.getUpdatedAt();
                // The task id becomes the business number that submit posts with the signature.
                businessNo  = mTaskBean.getId();
                signNodeName = "ONE";
            }

            tasktitleView.setText(organName);
            applypersonView.setText(MySignTextUtil.transEmptyOrNullToEmpty(createdByName));
            applytimeView.setText(DateFormatManager.getFormatFromDate(MySignTextUtil.transEmptyOrNullToEmpty(updatedAt)));
            taskNameView.setText(MySignTextUtil.transEmptyOrNullToEmpty(name));
            taskTypeNameView.setText(MySignTextUtil.transEmptyOrNullToEmpty(taskTypeName));
            deptNameView.setText(MySignTextUtil.transEmptyOrNullToEmpty(deptName));
            ownerNamesView.setText(MySignTextUtil.transEmptyOrNullToTask(ownerNames,this));
            // The period is shown as "start~end", and each side is formatted or defaulted on its
            // own.
            taskDateView.setText(MySignTextUtil.transEmptyOrNullToTime(startTime, this) + "~" + MySignTextUtil.transEmptyOrNullToTime(endTime,this));
            // Binds the device with the same credential extras and mUrl that submit and the
            // success callback reuse later.
            MySignRequestUtil.bindDevice(this,token, null,authId,staffId,postId,realName,userName,company,userPhone,mUrl,true);
        }

    }

    /**
     * 初始化
     */
    private void initPainView() {

        isCrop = false;
        format = "PNG";

        // Values in (0, 1] are fractions of the screen; anything else is taken as an absolute
        // pixel size. Example: 0.5 on a 1080-wide portrait screen gives 540, 600 gives 600, and
        // the default 1.0 fills the available area.
        float width = getIntent().getFloatExtra("width", 1.0f);
        float height = getIntent().getFloatExtra("height", 1.0f);

        if(width > 0 && width <= 1) {
            widthRate = width;
            mWidth = getResizeWidth();
        }else{
            mWidth = width;
        }

        if(height > 0 && height <= 1) {
            heightRate = height;
            mHeight = getResizeHeight();
        }else{
            mHeight = height;
        }

        // The float sizes are truncated to int before the canvas is created.
        paintView.init((int)mWidth,(int)mHeight, "",showwritehintView);
    }


    private void showPaintSettingWindow() {
        // A new window is built on each tap of the setting button.
        settingWindow = new PaintSettingWindow(this);
        // Each change is applied both to the canvas and to the round indicator, so the indicator
        // always shows the current pen.
        settingWindow.setSettingListener(new PaintSettingWindow.OnSettingListener() {
            @Override
            public void onColorSetting(int color) {
                paintView.setPaintColor(color);
                mSettingView.setPaintColor(color);
            }
            @Override
            public void onSizeSetting(int sizeLevel) {
                mSettingView.setRadiusLevel(sizeLevel);
                // sizeLevel is used as an index into PEN_SIZES, so it must lie within that array.
                paintView.setPaintWidth(PaintSettingWindow.PEN_SIZES[sizeLevel]);
            }
        });
        // The content is measured before it is shown so that the window has a size to place
        // against the anchor.
        settingWindow.getContentView().measure(SystemUtil.makeDropDownMeasureSpec(settingWindow.getWidth()),
                SystemUtil.makeDropDownMeasureSpec(settingWindow.getHeight()));

        DisplayUtil.dip2px(this, 60);
        settingWindow.popAtBottomLeft();
        settingWindow.showAsDropDown(mSettingView, -400, 0);
    }

    /**
     * Posts the drawing together with the task JSON, the business number and the node name.
     * Results arrive through success or failure because this activity is passed as the callback.
     */
    private void submit() {

        try {
            // The model name and org id come from string resources, not from the intent.
            String modelName = getString(R.string.apptype);
            String orgId = getString(R.string.taskchack);

            MySignRequestUtil.postHandWritingMsg(TaskSupervisionOneActivity.this,
                    this,token,authId,staffId,realName, businessNo,modelName,userName,orgId,
                    signNodeName, objectStr,postId, paintView, mUrl, true);
        }catch (Exception e){
            // An exception thrown while starting the request is only printed; the user gets no
            // message and the screen stays open.
            e.printStackTrace();
        }
    }



    @Override
    protected int getLayout() {
        return R.layout.sign_tasksupervisionone_activity_paint;
    }

    @Override
    protected void initData() {
        initIntent();
        initPainView();
    }

    @Override
    protected void initView() {
        // Calls findViewById for every control and wires all clickable ones to onClick. This has
        // to happen before initData, because initIntent and initPainView use these views.
        setThemeColor(PenConfig.THEME_COLOR2);

        btn_title_back = (Button) findViewById(R.id.btn_title_back);
        btn_title_backwrite = (ImageButton) findViewById(R.id.btn_title_backwrite);
        btn_title_pen = (ImageButton) findViewById(R.id.btn_title_pen);
        btn_title_brush = (ImageButton) findViewById(R.id.btn_title_brush);
        btn_title_eraser = (ImageButton) findViewById(R.id.btn_title_eraser);
        btn_title_change = (ImageButton) findViewById(R.id.btn_title_change);

        btn_title_back.setOnClickListener(this);
        btn_title_backwrite.setOnClickListener(this);
        btn_title_pen.setOnClickListener(this);
        btn_title_brush.setOnClickListener(this);
        btn_title_eraser.setOnClickListener(this);
        btn_title_change.setOnClickListener(this);

        tasktitleView = (TextView)findViewById(R.id.tasktitle);
        applypersonView = (TextView)findViewById(R.id.applyperson);
        applytimeView = (TextView)findViewById(R.id.applytime);

        taskNameView = (TextView)findViewById(R.id.taskName);
        taskTypeNameView = (TextView)findViewById(R.id.taskTypeName);
        deptNameView = (TextView)findViewById(R.id.deptName);
        ownerNamesView = (TextView)findViewById(R.id.ownerNames);
        taskDateView = (TextView)findViewById(R.id.taskDate);

        paintView = (PaintView) findViewById(R.id.paint_view);
        showwritehintView = (TextView)findViewById(R.id.showwritehint);

        iv_pass = (ImageView)findViewById(R.id.iv_pass);
        iv_fail = (ImageView)findViewById(R.id.iv_fail);
        iv_next = (ImageView)findViewById(R.id.iv_next);
        iv_firstpass = (ImageView)findViewById(R.id.iv_firstpass);
        cancelBtn = (SignBigButton)findViewById(R.id.cancel);
        submitBtn = (SignBigButton)findViewById(R.id.submit);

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

        // Loads the saved pen size level and colour into the shared PenConfig fields, then mirrors
        // them on the setting indicator.
        PenConfig.PAINT_SIZE_LEVEL = PenConfig.getPaintTextLevel(this);
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(this);
        mSettingView = (CircleView) findViewById(R.id.btn_setting);
        mSettingView.setOnClickListener(this);
        mSettingView.setPaintColor(PenConfig.PAINT_COLOR);
        mSettingView.setRadiusLevel(PenConfig.PAINT_SIZE_LEVEL);
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen while the canvas is empty. Once strokes exist the key is
        // ignored, and the cancel and title back buttons remain the way out; they finish
        // unconditionally.
        if (paintView.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onOperateStatusChanged() {
    }

    @Override
    public void onClick(View v) {
        int id_ = v.getId();
        if (id_ == R.id.btn_title_back) {
            finish();
        }else if (id_ == R.id.iv_pass) {
            iv_pass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            iv_fail.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isPassFlag = true;
        }else if (id_ == R.id.iv_fail) {
            iv_pass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            iv_fail.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isPassFlag = false;
        }else if (id_ == R.id.iv_next) {
            iv_next.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            iv_firstpass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isNEXTFlag = true;
        }else if (id_ == R.id.iv_firstpass) {
            iv_next.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            iv_firstpass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isNEXTFlag = false;
        } else if (id_ == R.id.btn_title_backwrite) {
           paintView.undo();
        }else if (id_ == R.id.btn_title_pen) {
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_sel);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        }else if (id_ == R.id.btn_title_brush) {
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.sign_mark_pen_line);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id_ == R.id.btn_title_eraser) {
            paintView.setPenType(1);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_nor);
            btn_title_eraser.setImageResource(R.mipmap.eraser_sel);
        } else if (id_ == R.id.cancel) {
            finish();
        } else if (id_ == R.id.submit) {
            submit();
        } else if (id_ == R.id.btn_setting) {
            showPaintSettingWindow();
        } else if (id_ == R.id.btn_title_change) {
            // Toggles between the two input modes. The icon is switched together with the
            // PaintView setting, so it reflects the mode just chosen.
            if(paintView.mIsCanPanDraw) {
                paintView.setTypeChangePenOrFinger(false);
                btn_title_change.setImageResource(R.mipmap.sign_change_pen);
            }else {
                paintView.setTypeChangePenOrFinger(true);
                btn_title_change.setImageResource(R.mipmap.sign_change_finger);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The canvas is released before the base class is destroyed; the null check covers a
        // destroy that happens before initView has run.
        if (paintView != null){
            paintView.release();
        }
        super.onDestroy();
    }

    /**
     * 获取手写成功后，刷新手写接口
     */
    @Override
    public void success(final HandResult mHandResult) {
        // A null result is treated as a failed check: a toast is shown and the screen closes
        // without setting a result.
        if(mHandResult != null){

            // The status update runs on its own thread so that the result can be set and the
            // activity finished right away. The thread reads token, realName and the other fields
            // captured from this activity.
            new Thread() {
                @Override
                public void run() {
                    MySignRequestUtil.postUpdateHandWritingStatus(TaskSupervisionOneActivity.this, token,mHandResult.getSignId(),getString(R.string.apptype),realName,authId,staffId,postId,true, mUrl);
                }
            }.start();


            Intent i = new Intent();
            i.putExtra("picUrl",mHandResult.getPicUrl());
            i.putExtra("taskStatus",isPassFlag);
            // Result code 100 carries the uploaded picture URL and the pass/fail choice back to
            // the caller.
            setResult(100,i);
            finish();
        }else{
            Toast.makeText(this,getString(R.string.checkfailue),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 获取手写失败接口
     * @param throwable
     * @param error_msg
     */
    @Override
    public void failure(Throwable throwable, String error_msg) {
        // Falls back to the generic failure text when no message is given; the activity stays open
        // so the user can retry.
        Toast.makeText(this, error_msg != null ? error_msg : getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
    }
}
