/*
 * Shows one housing-use application for review, lets the reviewer choose pass or fail and draw a
 * handwritten signature, then submits that signature and reports the outcome. actionStart packs
 * the business JSON, user identity and service URL into Intent extras; initIntent reads them back
 * into fields that submit and success later reuse. The signature on PaintView goes out through
 * MySignRequestUtil.postHandWritingMsg, and the result comes back through this activity's success
 * or failure methods. On success a background thread updates the signature status while a
 * ZkmlSignCheckFinishEvent carrying the picture URL, the pass flag and the application id is
 * posted on EventBus.
 */
package com.solvoro.signature.mould.house.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvoro.signature.BaseMainActivity;
import com.solvoro.signature.R;
import com.solvoro.signature.bean.ZkmlSignCheckFinishEvent;
import com.solvoro.signature.config.PenConfig;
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
import com.solvoro.sm9library.bean.UseHouseCheckBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 用房审核签章页面
 */
public class UseHouseCheckActivity extends BaseMainActivity implements View.OnClickListener, PaintView.StepCallback, HandWritRefreshInterface {

    /**
     * Drawing surface for the signature; initPainView sizes it, the title buttons change its pen,
     * and submit hands it to the upload call.
     */
    private PaintView paintView;

    private ImageView ivPass, ivFail;

    private TextView showwritehintView;

    private TextView tvSn;//申请单编号
    private TextView tvOrgan;//所属单位
    private TextView tvOrganType;//所属单位-单位类别
    private TextView tvOrganLevel;//所属单位-级次
    private TextView tvOrganOldAddress;//原使用地点
    private TextView tvOrganApplyAddress;//新使用地点
    private TextView tvOrganApplySize;//申请面积(㎡)
    private TextView tvOrganSettingType;//使用方式

    private TableRow trBudget;//工位经费(万元)
    private TextView tvHouseBill;//工位经费(万元)
    private TextView tvApplyReason;//申请理由

    /**
     * Taken from the parsed bean's id; it stays null if the JSON could not be parsed.
     */
    private String businessNo;//业务逻辑id
    private String signNodeName;//签章节点
    private String objectStr;//对象
    private String token;
    private String authId;
    private String userName;
    private String staffId;//人员id
    private String postId;//岗位id
    private String realName;

    /**
     * Overwritten in initIntent with the "mURL" extra, which can be null if the caller did not
     * supply it.
     */
    private String mUrl = "";

    /**
     * Screen fractions used by getResizeWidth and getResizeHeight; initPainView must set them
     * before calling those methods, otherwise the full size (1) is used.
     */
    private float widthRate = 1;
    private float heightRate = 1;

    private UseHouseCheckBean useHouseCheckBean;//业务信息
    /**
     * Starts as true, so a submit without touching either radio image reports a pass.
     */
    private boolean isPassFlag = true;//审核通过标识

    private CircleView mSettingView;

    /**
     * * 启动方法
     *
     * @param context   上下文
     * @param objectStr 业务参数json
     * @param token     token 验证信息
     * @param authId    权限id
     * @param userName  userName
     * @param staffId   人员id
     * @param postId    岗位id
     * @param realName  真实姓名
     * @param userPhone 用户手机号
     * @param company   公司名称
     * @param url       服务地址
     */
    public static void actionStart(Context context, String objectStr, String token, String authId, String userName, String staffId, String postId, String realName, String userPhone, String company, String url) {
        // No "width" or "height" extras are added here, so initPainView falls back to its default
        // of 1 and the canvas gets the full computed width and height.
        Intent intent = new Intent(context, UseHouseCheckActivity.class);
        intent.putExtra("objectStr", objectStr);//业务数据
        intent.putExtra("token", token);
        intent.putExtra("authId", authId);
        intent.putExtra("userName", userName);
        intent.putExtra("staffId", staffId);
        intent.putExtra("postId", postId);
        intent.putExtra("realName", realName);
        intent.putExtra("userPhone", userPhone);
        intent.putExtra("company", company);
        intent.putExtra("mURL", url);
        context.startActivity(intent);
    }

    /**
     * Canvas height is the screen height minus the status bar, action bar and toolbar, scaled by
     * heightRate; e.g. 1920 - (60 + 100 + 80) = 1680, times 0.5 gives 840.
     */
    private int getResizeHeight() {
        int statusHeight = StatusBarCompat.getStatusBarHeight(this);
        int actionHeight = getResources().getDimensionPixelSize(R.dimen.sign_actionbar_height);
        int menuHeight = getResources().getDimensionPixelSize(R.dimen.sign_grid_toolbar_height);
        int actionBarHeight = statusHeight + actionHeight + menuHeight;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int orientation = getResources().getConfiguration().orientation;
        //配置标记为横向 实际为竖向屏幕
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && screenWidth < screenHeight) {
            screenHeight = screenWidth;
        }

        return (int) ((screenHeight - actionBarHeight) * heightRate);
    }

    private int getResizeWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int orientation = getResources().getConfiguration().orientation;
        //配置标记为横向 实际为竖向屏幕
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && screenWidth < screenHeight) {
            screenWidth = screenHeight;
        }
        return (int) (screenWidth * widthRate);
    }

    /**
     * Writes into text views found in initView, so initView has to have run before this method.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            objectStr = intent.getStringExtra("objectStr");
            // Gson returns null for a null or empty string, in which case every text view below
            // keeps its layout text and businessNo stays null.
            useHouseCheckBean = new Gson().fromJson(objectStr, UseHouseCheckBean.class);
            token = intent.getStringExtra("token");
            authId = intent.getStringExtra("authId");
            userName = intent.getStringExtra("userName");
            staffId = intent.getStringExtra("staffId");
            postId = intent.getStringExtra("postId");
            realName = intent.getStringExtra("realName");
            String phone = intent.getStringExtra("userPhone");
            String company = intent.getStringExtra("company");
            mUrl = intent.getStringExtra("mURL");
            // Fixed sign node name sent with every submit from this screen.
            signNodeName = "ONE";
            // The device binding runs before the bean is checked, so it happens even when the
            // business JSON is missing or could not be parsed.
            MySignRequestUtil.bindDevice(this, token, null, authId, staffId, postId, realName, userName, company, phone, mUrl, true);
            if (useHouseCheckBean != null) {
                businessNo = useHouseCheckBean.getId();
                tvSn.setText(getString(R.string.sign_apply_no, MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getOrderNo())));
                tvOrgan.setText(MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getApplyOrganName()));
                tvOrganType.setText(MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getApplyOrganCategoryName()));
                tvOrganLevel.setText(MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getApplyOrganLevelName()));
                tvOrganOldAddress.setText(MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getApplyOldOrganAddress()));
                tvOrganApplyAddress.setText(MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getApplyNewOrganAddress()));
                tvOrganApplySize.setText(getString(R.string.sign_house_size, MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getApplyBuildArea())));
                tvOrganSettingType.setText(MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getConfigurationTypeName()));
                // The budget row is shown only when the configuration type is exactly "RENT"; its
                // text is filled in either way.
                trBudget.setVisibility("RENT".equals(useHouseCheckBean.getConfigurationType()) ? View.VISIBLE : View.GONE);
                tvHouseBill.setText(getString(R.string.sign_house_budget, MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getBudgetMoney())));
                tvApplyReason.setText(MySignTextUtil.transEmptyOrNullToEmpty(useHouseCheckBean.getApplyReason()));
            }
        }
    }

    /**
     * A value in (0, 1] is a fraction of the screen: 0.8 with a 1080-pixel width gives 864. Any
     * other value is cast to int and used directly, so 600.7 becomes 600, and 0 or a negative
     * number is passed through unchanged.
     */
    private void initPainView() {
        float tempWidth = getIntent().getFloatExtra("width", 1);
        float tempHeight = getIntent().getFloatExtra("height", 1);
        // 取值在 (0, 1] 内视为屏幕比例，否则直接作为尺寸使用
        int width = (int) tempWidth;
        int height = (int) tempHeight;
        if (tempWidth > 0 && tempWidth <= 1) {
            widthRate = tempWidth;
            width = getResizeWidth();
        }
        if (tempHeight > 0 && tempHeight <= 1) {
            heightRate = tempHeight;
            height = getResizeHeight();
        }
        paintView.init(width, height, "", showwritehintView);
    }

    @Override
    protected int getLayout() {
        return R.layout.sign_use_house_check_activity_paint;
    }

    @Override
    protected void initData() {
        initIntent();
        initPainView();
    }

    @Override
    protected void initView() {
        // Loads the saved stroke level and color into PenConfig's static fields and shows them on
        // the settings circle, so the values are shared beyond this screen.
        setThemeColor(PenConfig.THEME_COLOR2);
        btn_title_back = findViewById(R.id.btn_title_back);
        btn_title_backwrite = findViewById(R.id.btn_title_backwrite);
        btn_title_pen = findViewById(R.id.btn_title_pen);
        btn_title_brush = findViewById(R.id.btn_title_brush);
        btn_title_eraser = findViewById(R.id.btn_title_eraser);
        btn_title_change = findViewById(R.id.btn_title_change);
        mSettingView = findViewById(R.id.btn_setting);

        btn_title_back.setOnClickListener(this);
        btn_title_backwrite.setOnClickListener(this);
        btn_title_pen.setOnClickListener(this);
        btn_title_brush.setOnClickListener(this);
        btn_title_eraser.setOnClickListener(this);
        btn_title_change.setOnClickListener(this);
        mSettingView.setOnClickListener(this);

        int paintLevel = PenConfig.getPaintTextLevel(this);
        PenConfig.PAINT_SIZE_LEVEL = paintLevel;
        int color = PenConfig.getPaintColor(this);
        PenConfig.PAINT_COLOR = color;
        mSettingView.setPaintColor(color);
        mSettingView.setRadiusLevel(paintLevel);

        tvSn = findViewById(R.id.tv_sn);
        tvOrgan = findViewById(R.id.tv_organ);
        tvOrganType = findViewById(R.id.tv_organ_type);
        tvOrganLevel = findViewById(R.id.tv_organ_level);
        tvOrganOldAddress = findViewById(R.id.tv_organ_old_address);
        tvOrganApplyAddress = findViewById(R.id.tv_organ_apply_address);
        tvOrganApplySize = findViewById(R.id.tv_organ_apply_size);
        tvOrganSettingType = findViewById(R.id.tv_organ_setting_type);
        trBudget = findViewById(R.id.tr_budget);
        tvHouseBill = findViewById(R.id.tv_house_bill);
        tvApplyReason = findViewById(R.id.tv_apply_reason);

        paintView = findViewById(R.id.paint_view);

        showwritehintView = findViewById(R.id.showwritehint);

        ivPass = findViewById(R.id.iv_pass);
        ivFail = findViewById(R.id.iv_fail);
        SignBigButton cancel = findViewById(R.id.cancel);
        SignBigButton submit = findViewById(R.id.submit);

        cancel.setSituation(4);
        submit.setSituation(1);

        ivPass.setOnClickListener(this);
        ivFail.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);

        paintView.setBackgroundColor(Color.WHITE);
        // Registers this activity for PaintView's step callbacks; onOperateStatusChanged is the
        // method that receives them.
        paintView.setStepCallback(this);
    }

    @Override
    public void onClick(View v) {
        int resID = v.getId();
        if (resID == R.id.btn_title_back) {
            finish();
        } else if (resID == R.id.iv_pass) {
            // The two images act as a radio pair: each tap selects one, clears the other and sets
            // isPassFlag to match.
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isPassFlag = true;
        } else if (resID == R.id.iv_fail) {
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isPassFlag = false;
        } else if (resID == R.id.btn_title_backwrite) {
            paintView.undo();
        } else if (resID == R.id.btn_title_pen) {
            // 画笔
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_sel);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (resID == R.id.btn_title_brush) {
            // Uses the same pen type 0 as the pen button but shows the line icon on the pen
            // button.
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.sign_mark_pen_line);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (resID == R.id.btn_title_eraser) {
            // 橡皮擦
            paintView.setPenType(1);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_nor);
            btn_title_eraser.setImageResource(R.mipmap.eraser_sel);
        } else if (resID == R.id.cancel) {
            finish();
        } else if (resID == R.id.submit) {
            submit();
        } else if (resID == R.id.btn_setting) {
            showPaintSettingWindow();
        } else if (resID == R.id.btn_title_change) {
            // Toggles between stylus-only and finger drawing from the view's current mIsCanPanDraw
            // flag; when it is true, finger drawing is switched off and the pen icon is shown.
            if (paintView.mIsCanPanDraw) {
                paintView.setTypeChangePenOrFinger(false);
                btn_title_change.setImageResource(R.mipmap.sign_change_pen);
            } else {
                paintView.setTypeChangePenOrFinger(true);
                btn_title_change.setImageResource(R.mipmap.sign_change_finger);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The view is released before the base class tears down; the null check covers the case
        // where the view was never found.
        if (paintView != null) {
            paintView.release();
        }
        super.onDestroy();
    }

    /**
     * A null result is treated as a failure: a toast is shown and the screen still closes.
     */
    @Override
    public void success(final HandResult mHandResult) {
        // 成功
        if (mHandResult != null) {
            //更新电子签章状态
            new Thread() {
                @Override
                public void run() {
                    MySignRequestUtil.postUpdateHandWritingStatus(UseHouseCheckActivity.this, token, mHandResult.getSignId(), getString(R.string.apptype), realName, authId, staffId, postId, true, mUrl);
                }
            }.start();

            ZkmlSignCheckFinishEvent event = new ZkmlSignCheckFinishEvent();
            event.setPicUrl(mHandResult.getPicUrl());
            event.setTaskStatus(isPassFlag);
            // Without a parsed bean the event is posted without an id.
            if(useHouseCheckBean != null){
                event.setId(useHouseCheckBean.getId());
            }
            EventBus.getDefault().post(event);

            finish();
        } else {
            Toast.makeText(UseHouseCheckActivity.this, getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Unlike a null result in success, this only shows a toast and leaves the screen open, so the
     * reviewer can submit again.
     */
    @Override
    public void failure(Throwable throwable, String message) {
        Toast.makeText(UseHouseCheckActivity.this, getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onOperateStatusChanged() {

    }

    /**
     * Color and size choices go both to the canvas and to the settings circle so the two stay in
     * step; size is an index into PaintSettingWindow.PEN_SIZES.
     */
    private void showPaintSettingWindow() {
        PaintSettingWindow paintSettingWindow = new PaintSettingWindow(this);
        paintSettingWindow.setSettingListener(new PaintSettingWindow.OnSettingListener() {
            @Override
            public void onColorSetting(int color) {
                paintView.setPaintColor(color);
                mSettingView.setPaintColor(color);
            }

            @Override
            public void onSizeSetting(int size) {
                mSettingView.setRadiusLevel(size);
                paintView.setPaintWidth(PaintSettingWindow.PEN_SIZES[size]);
            }
        });
        View contentView = paintSettingWindow.getContentView();
        int widthSpec = SystemUtil.makeDropDownMeasureSpec(paintSettingWindow.getWidth());
        int heightSpec = SystemUtil.makeDropDownMeasureSpec(paintSettingWindow.getHeight());
        contentView.measure(widthSpec, heightSpec);
        // 如果希望 PopupWindow 在屏幕上从左到右，自上而下显示，在弹出 PopupWindow 前需要获取
        // PopupWindow 第一次显示的内容大小，因此在弹出 PopupWindow 前需要调用该方法
        paintSettingWindow.popAtBottomLeft();

        // Shown below the settings button with a horizontal pixel offset of -400 and no vertical
        // offset.
        paintSettingWindow.showAsDropDown(mSettingView, -400, 0);
    }

    /**
     * The activity is passed twice; as the HandWritRefreshInterface it implements, its success and
     * failure methods receive the outcome. Any exception thrown while starting the request is only
     * printed, so the user sees no message for it.
     */
    private void submit() {
        try {
            String apptype = getString(R.string.sign_house_apptype);
            String title = getString(R.string.sign_house_title);
            MySignRequestUtil.postHandWritingMsg(this, this,
                    token, authId, staffId, realName, businessNo, apptype, userName, title, signNodeName, objectStr, postId, paintView, mUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
