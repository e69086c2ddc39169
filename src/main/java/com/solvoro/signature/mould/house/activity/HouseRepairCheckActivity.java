/*
 * Shows a house repair application decoded from a JSON string in the launching Intent, lets the
 * reviewer pick pass or fail, and captures a handwritten signature on a PaintView for upload.
 * actionStart packs the extras, initView binds views and listeners, and initData decodes the JSON,
 * binds the device, fills the text fields and two optional lists, then sizes the canvas. submit
 * hands the signature to MySignRequestUtil with this activity as the HandWritRefreshInterface
 * callback. On success it posts a ZkmlSignCheckFinishEvent carrying the pass flag through EventBus
 * and closes.
 */
package com.solvoro.signature.mould.house.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solvoro.signature.BaseMainActivity;
import com.solvoro.signature.R;
import com.solvoro.signature.bean.ZkmlSignCheckFinishEvent;
import com.solvoro.signature.config.PenConfig;
import com.solvoro.signature.mould.house.adapter.HouseRepairAdapter;
import com.solvoro.signature.mould.house.adapter.PublicRepairAdapter;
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
import com.solvoro.sm9library.bean.HouseRepairBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Acts as its own click listener, paint step callback and upload result callback, so every button
 * and every upload outcome is handled in this class.
 */
public class HouseRepairCheckActivity extends BaseMainActivity implements View.OnClickListener, PaintView.StepCallback, HandWritRefreshInterface {

    private PaintView paintView;
    private CircleView mSettingView;
    private TextView showwritehintView;
    private TextView tvSn;
    private TextView tvOrgan;
    private TextView tvRepairYear;
    private TextView tvRelevanceRepairAddress;
    private TextView tvYearBill;
    private TextView tvAgent;
    private TextView tvPhone;
    private TextView tvRepailMoney;
    private TextView tvMoneyFrom;
    private TextView tvRepailAddress;
    private TextView tvRepailPart;
    private TextView tvApplyTime;
    private TextView tvRemark;
    private LinearLayout llPublicRepair;
    private LinearLayout llHouseRepair;
    private RecyclerView rvPublic;
    private RecyclerView rvHouse;
    /**
     * Starts true, so the check counts as passed unless the fail option is tapped; success copies
     * it into the event's task status.
     */
    private boolean isPassFlag = true;
    private ImageView ivPass;
    private ImageView ivFail;
    /**
     * Kept as the raw JSON because submit sends it along with the signature, not just the decoded
     * bean.
     */
    private String objectStr;
    private String token;
    private String authId;
    private String userName;
    private String staffId;
    private String postId;
    private String realName;
    private String signNodeName;
    private String businessNo;
    /**
     * initIntent replaces this with the "mURL" extra, which is null if the extra is absent.
     */
    private String mUrl = "";
    private HouseRepairBean houseRepairBean;

    /**
     * The extra keys here must match what initIntent reads; phone goes under "userPhone",
     * organName under "company" and mUrl under "mURL". No "width" or "height" extra is set, so
     * initPainView falls back to full-screen rates of 1.0.
     */
    public static void actionStart(Context context, String objectStr, String token, String authId, String userName, String staffId,
                                   String postId, String realName, String phone, String organName, String mUrl) {
        Intent intent = new Intent(context, HouseRepairCheckActivity.class);
        intent.putExtra("objectStr", objectStr);
        intent.putExtra("token", token);
        intent.putExtra("authId", authId);
        intent.putExtra("userName", userName);
        intent.putExtra("staffId", staffId);
        intent.putExtra("postId", postId);
        intent.putExtra("realName", realName);
        intent.putExtra("userPhone", phone);
        intent.putExtra("company", organName);
        intent.putExtra("mURL", mUrl);
        context.startActivity(intent);
    }

    /**
     * Fractions of the screen used by getResizeWidth and getResizeHeight; initPainView sets them
     * before calling either method.
     */
    private float widthRate = 1.0f;
    private float heightRate = 1.0f;

    // 获取需要的画布大小的高度
    private int getResizeHeight() {
        // Vertical space taken by the toolbar, action bar and status bar, subtracted so the canvas
        // fits below them.
        int padding = getResources().getDimensionPixelSize(R.dimen.sign_grid_toolbar_height)
                + getResources().getDimensionPixelSize(R.dimen.sign_actionbar_height)
                + StatusBarCompat.getStatusBarHeight(this);
        int result;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // When the configuration says landscape but the metrics still report a taller-than-wide
        // display, the shorter side is used as the height. For example, with 1080x1920 metrics,
        // padding 300 and heightRate 1.0, the result is 1080 - 300 = 780.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && dm.widthPixels < dm.heightPixels) {
            result = (int) ((dm.widthPixels - padding) * heightRate);
        } else {
            result = (int) ((dm.heightPixels - padding) * heightRate);
        }
        return result;
    }

    private int getResizeWidth() {
        int result;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && dm.widthPixels < dm.heightPixels) {
            // Mirrors getResizeHeight: in the same mismatched case the longer side counts as the
            // width, and no padding is subtracted here.
            result = (int) (dm.heightPixels * widthRate);
        } else {
            result = (int) (dm.widthPixels * widthRate);
        }
        return result;
    }

    @Override
    protected int getLayout() {
        return R.layout.sign_house_repair_check_activity_paint;
    }

    @Override
    protected void initView() {
        setThemeColor(PenConfig.THEME_COLOR2);

        btn_title_back = (Button) findViewById(R.id.btn_title_back);
        btn_title_backwrite = (ImageButton) findViewById(R.id.btn_title_backwrite);
        btn_title_pen = (ImageButton) findViewById(R.id.btn_title_pen);
        btn_title_brush = (ImageButton) findViewById(R.id.btn_title_brush);
        btn_title_eraser = (ImageButton) findViewById(R.id.btn_title_eraser);
        btn_title_change = (ImageButton) findViewById(R.id.btn_title_change);

        mSettingView = (CircleView) findViewById(R.id.btn_setting);


        btn_title_back.setOnClickListener(this);
        btn_title_backwrite.setOnClickListener(this);
        btn_title_pen.setOnClickListener(this);
        btn_title_brush.setOnClickListener(this);
        btn_title_eraser.setOnClickListener(this);
        btn_title_change.setOnClickListener(this);
        mSettingView.setOnClickListener(this);

        // Loads the saved pen size level and color into the static PenConfig fields, then shows
        // them on the setting circle so it matches the pen.
        PenConfig.PAINT_SIZE_LEVEL = PenConfig.getPaintTextLevel(this);
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(this);
        mSettingView.setPaintColor(PenConfig.PAINT_COLOR);
        mSettingView.setRadiusLevel(PenConfig.PAINT_SIZE_LEVEL);


        tvSn = findViewById(R.id.tv_sn);
        tvOrgan = findViewById(R.id.tv_organ);
        tvRepairYear = findViewById(R.id.tv_repair_year);
        tvRelevanceRepairAddress = findViewById(R.id.tv_relevance_repair_address);
        tvYearBill = findViewById(R.id.tv_year_bill);
        tvAgent = findViewById(R.id.tv_agent);
        tvPhone = findViewById(R.id.tv_phone);
        tvRepailMoney = findViewById(R.id.tv_repail_money);
        tvMoneyFrom = findViewById(R.id.tv_money_from);
        tvRepailAddress = findViewById(R.id.tv_repail_address);
        tvRepailPart = findViewById(R.id.tv_repail_part);
        tvApplyTime = findViewById(R.id.tv_apply_time);
        tvRemark = findViewById(R.id.tv_remark);

        llPublicRepair = findViewById(R.id.ll_public_repair);
        rvPublic = findViewById(R.id.rv_public);

        llHouseRepair = findViewById(R.id.ll_house_repair);
        rvHouse = findViewById(R.id.rv_house);

        paintView = (PaintView) findViewById(R.id.paint_view);
        showwritehintView = findViewById(R.id.showwritehint);
        ivPass = findViewById(R.id.iv_pass);
        ivFail = findViewById(R.id.iv_fail);

        SignBigButton cancelSBtn = (SignBigButton) findViewById(R.id.cancel);
        SignBigButton submitSBtn = (SignBigButton) findViewById(R.id.submit);
        cancelSBtn.setSituation(4);
        submitSBtn.setSituation(1);
        ivPass.setOnClickListener(this);
        ivFail.setOnClickListener(this);
        cancelSBtn.setOnClickListener(this);
        submitSBtn.setOnClickListener(this);
        // The canvas is forced to a white background whatever the layout sets.
        paintView.setBackgroundColor(Color.WHITE);
        // Registers this activity for paint step notifications through onOperateStatusChanged.
        paintView.setStepCallback(this);


    }

    @Override
    protected void initData() {
        // initIntent writes into the text views and list containers bound in initView, so initView
        // must already have run.
        initIntent();
        initPainView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            objectStr = intent.getStringExtra("objectStr");
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, and the display block below is then
            // skipped. Malformed JSON throws and is not caught here.
            houseRepairBean = gson.fromJson(objectStr, HouseRepairBean.class);


            token = intent.getStringExtra("token");
            authId = intent.getStringExtra("authId");
            userName = intent.getStringExtra("userName");
            staffId = intent.getStringExtra("staffId");
            postId = intent.getStringExtra("postId");
            realName = intent.getStringExtra("realName");
            String phone = intent.getStringExtra("userPhone");
            String organName = intent.getStringExtra("company");
            mUrl = intent.getStringExtra("mURL");
            // Fixed node name that submit passes to postHandWritingMsg.
            signNodeName = "ONE";


            // Runs before the bean is checked, so the device is bound even when the JSON held
            // nothing.
            MySignRequestUtil.bindDevice(this, token, null, authId, staffId, postId, realName, userName, organName, phone, mUrl, true);

            if (houseRepairBean != null) {
                // Becomes the business number sent on submit; it stays null when the bean is null.
                businessNo = houseRepairBean.getId();
                tvSn.setText(getString(R.string.sign_apply_no, MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getOrderNo())));
                tvOrgan.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getApplyOrganName()));
                tvRepairYear.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getPlanYear()));
                // Both this field and tvRepailAddress below show getMaintainAddress.
                tvRelevanceRepairAddress.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getMaintainAddress()));
                tvYearBill.setText(getString(R.string.sign_yuan, MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getPlanTotalAmount())));
                tvAgent.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getAgent()));
                tvPhone.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getPhone()));
                tvRepailMoney.setText(getString(R.string.sign_yuan, MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getMaintainBudgetMoney())));
                tvMoneyFrom.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getSourcesOfFund()));
                tvRepailAddress.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getMaintainAddress()));
                tvRepailPart.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getMaintainModifiedPart()));
                tvApplyTime.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getCreatedAt()));
                tvRemark.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairBean.getRemark()));


                List<HouseRepairBean.PublicDetailResponseBean> publicList = houseRepairBean.getPublicDetailResponseList();
                // A section is shown only for a non-null, non-empty list; otherwise GONE removes
                // it from the layout entirely.
                if (publicList != null && publicList.size() != 0) {
                    llPublicRepair.setVisibility(View.VISIBLE);
                    PublicRepairAdapter publicAdapter = new PublicRepairAdapter(publicList);
                    // Each RecyclerView gets its own vertical LinearLayoutManager, because one
                    // manager instance cannot be attached to two RecyclerViews.
                    LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    rvPublic.setLayoutManager(manager);
                    rvPublic.setAdapter(publicAdapter);
                } else {
                    llPublicRepair.setVisibility(View.GONE);
                }


                List<HouseRepairBean.HouseDetailResponseBean> houseList = houseRepairBean.getHouseDetailResponseList();
                if (houseList != null && houseList.size() != 0) {
                    llHouseRepair.setVisibility(View.VISIBLE);
                    // Unlike PublicRepairAdapter, this adapter is also given the activity as a
                    // Context.
                    HouseRepairAdapter houseAdapter = new HouseRepairAdapter(this, houseList);
                    LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    rvHouse.setLayoutManager(manager);
                    rvHouse.setAdapter(houseAdapter);
                } else {
                    llHouseRepair.setVisibility(View.GONE);
                }


            }
        }
    }

    private void initPainView() {
        // Both extras default to 1.0, meaning the full resized screen dimension.
        float realWidthRate = getIntent().getFloatExtra("width", 1.0f);
        float realHeightRate = getIntent().getFloatExtra("height", 1.0f);
        int originalWidth;
        int originalHeight;

        // 比例在 (0, 1] 内时按屏幕尺寸计算，否则直接使用传入的值
        if (realWidthRate > 0 && realWidthRate <= 1) {
            // A rate of 0.5 on a 1080-pixel-wide portrait screen gives 540. A value such as 800
            // falls to the else branch and is used as 800 pixels. Zero or a negative value also
            // takes the else branch and becomes 0 or less.
            widthRate = realWidthRate;
            originalWidth = getResizeWidth();
        } else {
            originalWidth = (int) realWidthRate;
        }

        if (realHeightRate > 0 && realHeightRate <= 1) {
            heightRate = realHeightRate;
            originalHeight = getResizeHeight();
        } else {
            originalHeight = (int) realHeightRate;
        }

        // The empty string and the hint view are passed through to PaintView.init unchanged.
        paintView.init(originalWidth, originalHeight, "", showwritehintView);
    }

    @Override
    public void onClick(View view) {
        // Dispatches every registered view by id. iv_pass and iv_fail behave as a radio pair: each
        // swaps both icons and sets isPassFlag.
        int id = view.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.iv_pass) {
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isPassFlag = true;
        } else if (id == R.id.iv_fail) {
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isPassFlag = false;
        } else if (id == R.id.btn_title_backwrite) {
            //撤销
            paintView.undo();
        } else if (id == R.id.btn_title_pen) {
            // Both pen and brush select pen type 0 and differ only in the icon shown; the eraser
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
            // Flips between the two input modes based on the PaintView's current mIsCanPanDraw
            // flag, and the icon changes to match the new mode.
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
    public void onOperateStatusChanged() {

    }

    @Override
    protected void onDestroy() {
        // Releases the canvas before the superclass teardown, and guards against a null paintView.
        if (paintView != null) {
            paintView.release();
        }
        super.onDestroy();
    }

    private void showPaintSettingWindow() {
        PaintSettingWindow window = new PaintSettingWindow(this);
        // Both callbacks update the PaintView and the setting circle together so the indicator
        // stays in sync with the actual pen.
        window.setSettingListener(new PaintSettingWindow.OnSettingListener() {
            @Override
            public void onColorSetting(int color) {
                paintView.setPaintColor(color);
                mSettingView.setPaintColor(color);
            }

            @Override
            public void onSizeSetting(int level) {
                mSettingView.setRadiusLevel(level);
                // The level selected in the window is used directly as an index into PEN_SIZES.
                paintView.setPaintWidth(PaintSettingWindow.PEN_SIZES[level]);
            }
        });
        // Measuring the content view first gives the popup its size before it is positioned. It is
        // then placed by popAtBottomLeft and shown as a drop-down 400 pixels left of the setting
        // circle.
        window.getContentView().measure(SystemUtil.makeDropDownMeasureSpec(window.getWidth()),
                SystemUtil.makeDropDownMeasureSpec(window.getHeight()));
        window.popAtBottomLeft();
        window.showAsDropDown(mSettingView, -400, 0);
    }

    /**
     * The upload result comes back asynchronously through success or failure on this activity.
     * Exceptions thrown while starting the request are only printed, and the screen stays open.
     */
    private void submit() {
        try {
            // 上传签名
            String apptype = getString(R.string.sign_house_apptype);
            // The apptype here comes from sign_house_apptype, while the status update in success
            // uses the apptype string resource.
            String taskName = getString(R.string.sign_house_repair_title);
            MySignRequestUtil.postHandWritingMsg(this, this, token, authId, staffId, realName, businessNo, apptype, userName, taskName, signNodeName, objectStr, postId, paintView, mUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void success(HandResult bean) {
        if (bean != null) {
            // The status update runs on a separate thread, so the event is posted and the activity
            // finishes without waiting for it.
            new Thread() {
                @Override
                public void run() {
                    // Uses the signId returned by the upload to identify which handwriting record
                    // to update.
                    MySignRequestUtil.postUpdateHandWritingStatus(HouseRepairCheckActivity.this, token, bean.getSignId(), getString(R.string.apptype), realName, authId, staffId, postId, true, mUrl);
                }
            }.start();
            ZkmlSignCheckFinishEvent event = new ZkmlSignCheckFinishEvent();
            event.setPicUrl(bean.getPicUrl());
            // Carries the reviewer's pass or fail choice to whoever subscribes to the event.
            event.setTaskStatus(isPassFlag);
            // The event id stays unset when the JSON could not be decoded.
            if (houseRepairBean != null) {
                event.setId(houseRepairBean.getId());
            }
            // 发送审核完成事件
            EventBus.getDefault().post(event);
            finish();
        } else {
            // A null result shows the generic failure message and closes the screen without
            // posting any event.
            Toast.makeText(this, getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void failure(Throwable ex, String isOnCallback) {
        // Shows the callback's message when it is non-null, otherwise the generic failure text.
        // The activity stays open, so the reviewer can submit again.
        Toast.makeText(this, isOnCallback != null ? isOnCallback : getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
    }
}
