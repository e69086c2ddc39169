/*
 * Shows a house disposal approval record that arrives as a JSON extra, lets the user choose pass
 * or fail, takes a handwritten signature on a PaintView, and submits it. The flow starts when
 * actionStart packs the session values into the intent. initView then finds the views and applies
 * the saved pen settings, and initData parses the record, fills the form and sizes the signing
 * pad. The submit button hands the pad to MySignRequestUtil, which reports back through success or
 * failure. On success, a ZkmlSignCheckFinishEvent carrying the picture URL, the pass flag and the
 * record id is posted on EventBus, and the screen closes.
 */
package com.solvoro.signature.mould.house.activity;

import android.content.Context;
import android.content.Intent;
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
import com.solvoro.signature.mould.house.adapter.DisposalApprovalAdapter;
import com.solvoro.signature.util.MySignRequestUtil;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.signature.util.StatusBarCompat;
import com.solvoro.signature.util.SystemUtil;
import com.solvoro.signature.util.netinterface.HandWritRefreshInterface;
import com.solvoro.signature.view.CircleView;
import com.solvoro.signature.view.PaintSettingWindow;
import com.solvoro.signature.view.PaintView;
import com.solvoro.signature.view.button.SignBigButton;
import com.solvoro.sm9library.bean.DisposalApprovalBean;
import com.solvoro.sm9library.bean.HandResult;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DisposalApprovalActivity extends BaseMainActivity implements View.OnClickListener, PaintView.StepCallback, HandWritRefreshInterface {

    private PaintView paintView;
    private TextView showwritehintView;

    private CircleView mSettingView;

    private TextView tvSn;
    private TextView tvProjetName;
    private TextView tvDisposalMethod;
    private TextView tvDemolishedArea;
    private TextView tvSignDemolishedUseArea;
    private TextView tvEnclosure;
    private TextView tvRemark;
    private RecyclerView rvPublic;
    private LinearLayout llPublicRepair;

    private ImageView ivPass;
    private ImageView ivFail;

    /**
     * Which of the pass and fail radio images is selected; it starts true to match pass being the
     * default choice, and success copies it into the finish event as the task status.
     */
    private boolean isPassFlag = true;

    /**
     * 手写签字政务系统参数
     */
    private String objectStr;
    private String token;
    private String authId;
    private String userName;
    private String staffId;
    private String postId;
    private String realName;
    private String businessNo;//业务id

    /**
     * Signing node sent with the handwriting submission; initIntent always sets it to "ONE".
     */
    private String signNodeName;

    /**
     * Base URL for the request helpers, read from the "mURL" extra; the key's capitalisation must
     * match actionStart.
     */
    private String mUrl = "";

    /**
     * Parsed approval record; it stays null if the JSON extra yields nothing, and then the form is
     * left unfilled, businessNo stays null and the finish event carries no id.
     */
    private DisposalApprovalBean disposalApprovalBean;


    /**
     * Fractions of the screen used for the pad size; initPainView must set them before calling
     * getResizeWidth or getResizeHeight, which multiply by them.
     */
    private float widthRate = 1f;
    private float heightRate = 1f;

    /**
     * Puts every value into the intent under fixed keys that initIntent reads back, and sets no
     * "width" or "height" extra, so a pad started this way takes the default 1f rate and fills the
     * computed area.
     */
    public static void actionStart(Context context, String objectStr, String token, String authId
            , String userName, String staffId, String postId, String realName, String userPhone, String company, String mUrl) {
        Intent intent = new Intent(context, DisposalApprovalActivity.class);
        intent.putExtra("objectStr", objectStr);
        intent.putExtra("token", token);
        intent.putExtra("authId", authId);
        intent.putExtra("userName", userName);
        intent.putExtra("staffId", staffId);
        intent.putExtra("postId", postId);
        intent.putExtra("realName", realName);
        intent.putExtra("userPhone", userPhone);
        intent.putExtra("company", company);
        intent.putExtra("mURL", mUrl);
        context.startActivity(intent);
    }


    /**
     * 获取签字区高度
     */
    private int getResizeHeight() {
        // The pad height is the screen height minus the status bar, the title bar and the pen
        // toolbar, scaled by heightRate.
        int statusHeight = StatusBarCompat.getStatusBarHeight(this);
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.sign_actionbar_height);
        int brushHeight = getResources().getDimensionPixelSize(R.dimen.sign_grid_toolbar_height);
        int heightpix = titleHeight + brushHeight + statusHeight;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wm = dm.widthPixels;
        int hm = dm.heightPixels;
        // Orientation 2 is landscape. If the metrics still read portrait (width smaller than
        // height), the shorter side is taken as the height: for 1080x1920 with 300 px of bars, the
        // pad gets 1080 - 300 = 780 px at rate 1.
        if (getResources().getConfiguration().orientation == 2 && wm < hm) {
            heightpix = wm - heightpix;
        } else {
            heightpix = hm - heightpix;
        }
        return (int) (heightpix * heightRate);
    }

    private int getResizeWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wm = dm.widthPixels;
        int hm = dm.heightPixels;
        // Mirrors getResizeHeight: when landscape is reported but the metrics are portrait, the
        // longer side (1920 in a 1080x1920 case) is used as the width before scaling by widthRate.
        if (getResources().getConfiguration().orientation == 2 && wm < hm) {
            wm = hm;
        } else {
            wm = dm.widthPixels;
        }
        return (int) (wm * widthRate);
    }


    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            objectStr = intent.getStringExtra("objectStr");
            // The record is parsed before the views are filled; it writes into the views found in
            // initView, so initView must already have run.
            disposalApprovalBean = new Gson().fromJson(objectStr, DisposalApprovalBean.class);
            token = intent.getStringExtra("token");
            authId = intent.getStringExtra("authId");
            userName = intent.getStringExtra("userName");
            staffId = intent.getStringExtra("staffId");
            postId = intent.getStringExtra("postId");
            realName = intent.getStringExtra("realName");
            String userPhone = intent.getStringExtra("userPhone");
            String company = intent.getStringExtra("company");
            mUrl = intent.getStringExtra("mURL");

            signNodeName = "ONE";
            //绑定设备
            MySignRequestUtil.bindDevice(this, token, null, authId, staffId, postId, realName, userName, company, userPhone, mUrl, true);
            // Every form field depends on the parsed record, so a missing record leaves the text
            // views as laid out and the list unset.
            if (disposalApprovalBean != null) {
                businessNo = disposalApprovalBean.getId();

                tvSn.setText(getString(R.string.sign_apply_no, MySignTextUtil.transEmptyOrNullToEmpty(disposalApprovalBean.getOrderNo())));
                tvProjetName.setText(MySignTextUtil.transEmptyOrNullToEmpty(disposalApprovalBean.getItemName()));

                tvDisposalMethod.setText(MySignTextUtil.transEmptyOrNullToEmpty(disposalApprovalBean.getHandleTypeName()));
                // Area values get a square-metre suffix appended, even when the source value comes
                // back empty.
                tvDemolishedArea.setText(MySignTextUtil.transEmptyOrNullToEmpty(disposalApprovalBean.getPlanBuildArea()) + "m\u00b2");
                tvSignDemolishedUseArea.setText(MySignTextUtil.transEmptyOrNullToEmpty(disposalApprovalBean.getPlanUseArea()) + "m\u00b2");
                tvRemark.setText(MySignTextUtil.transEmptyOrNullToEmpty(disposalApprovalBean.getRemark()));

                List<DisposalApprovalBean.HandleHouseDetailbean> handleHouseDetailResponseList = disposalApprovalBean.getHandleHouseDetailResponseList();
                // The repair-house section is hidden for a null or empty detail list, so the
                // RecyclerView gets an adapter only when there are rows to show.
                if (handleHouseDetailResponseList == null || handleHouseDetailResponseList.size() == 0) {
                    llPublicRepair.setVisibility(View.GONE);
                } else {
                    llPublicRepair.setVisibility(View.VISIBLE);
                    DisposalApprovalAdapter adapter = new DisposalApprovalAdapter(handleHouseDetailResponseList);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    rvPublic.setLayoutManager(layoutManager);
                    rvPublic.setAdapter(adapter);
                }
            }
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.sign_disposal_approval_activity;
    }

    @Override
    protected void initData() {
        // Order matters: initIntent fills the form from the record, and initPainView then sizes
        // the pad from the screen and the rate extras.
        initIntent();
        initPainView();
    }

    private void initPainView() {
        float width = getIntent().getFloatExtra("width", 1f);
        float height = getIntent().getFloatExtra("height", 1f);

        // A rate in (0, 1] scales the screen size; any other value is used as a pixel size
        if (width > 0f && width <= 1f) {
            widthRate = width;
            width = getResizeWidth();
        }

        if (height > 0f && height <= 1f) {
            heightRate = height;
            height = getResizeHeight();
        }
        // ★★★★★★★★初始化控件★★★★★★★★★★
        paintView.init((int) width, (int) height, "", showwritehintView);
    }

    @Override
    protected void initView() {

        // Reads the stored pen size level and colour into PenConfig's static fields and mirrors
        // them on the setting circle, so the indicator matches the pen the pad will use.
        setThemeColor(PenConfig.THEME_COLOR2);
        // 保留 初始化按钮、控件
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

        PenConfig.PAINT_SIZE_LEVEL = PenConfig.getPaintTextLevel(this);
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(this);
        mSettingView.setPaintColor(PenConfig.PAINT_COLOR);
        mSettingView.setRadiusLevel(PenConfig.PAINT_SIZE_LEVEL);

        tvSn = findViewById(R.id.tv_sn);
        tvProjetName = findViewById(R.id.tv_projet_name);
        tvDisposalMethod = findViewById(R.id.tv_disposal_method);
        tvDemolishedArea = findViewById(R.id.tv_demolished_area);
        tvSignDemolishedUseArea = findViewById(R.id.tv_sign_demolished_use_area);
        tvEnclosure = findViewById(R.id.tv_enclosure);
        tvRemark = findViewById(R.id.tv_remark);
        rvPublic = findViewById(R.id.rv_public);
        llPublicRepair = findViewById(R.id.ll_public_repair);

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
        // The activity is the pad's step callback, but onOperateStatusChanged does nothing, so pad
        // step changes leave the buttons untouched.
        paintView.setStepCallback(this);
    }

    @Override
    public void onOperateStatusChanged() {
    }

    @Override
    public void onClick(View paramView) {
        int i = paramView.getId();
        if (i == R.id.btn_title_back) {
            finish();

        } else if (i == R.id.iv_pass) {
            // The pass and fail images act as a radio pair: each tap selects one image, clears the
            // other and sets isPassFlag to match.
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isPassFlag = true;

        } else if (i == R.id.iv_fail) {
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isPassFlag = false;

        } else if (i == R.id.btn_title_backwrite) {
            paintView.undo();
        } else if (i == R.id.btn_title_pen) {
            // Pen type 0 draws and type 1 is paired with the selected eraser icon; the pen and
            // eraser icons are swapped together so only one appears active.
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_sel);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (i == R.id.btn_title_brush) {
            // The brush button switches the paint view back to drawing and shows the line pen icon.
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.sign_mark_pen_line);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (i == R.id.btn_title_eraser) {
            paintView.setPenType(1);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_nor);
            btn_title_eraser.setImageResource(R.mipmap.eraser_sel);
        } else if (i == R.id.cancel) {
            finish();
        } else if (i == R.id.submit) {
            submit();

        } else if (i == R.id.btn_setting) {
            // 笔水粗细变更
            showPaintSettingWindow();
        } else if (i == R.id.btn_title_change) {
            // 轨迹绘制模式变更
            if (paintView.mIsCanPanDraw) {
                paintView.setTypeChangePenOrFinger(false);
                btn_title_change.setImageResource(R.mipmap.sign_change_pen);
            } else {
                paintView.setTypeChangePenOrFinger(true);
                btn_title_change.setImageResource(R.mipmap.sign_change_finger);
            }
        }
    }

    /**
     * Opens the pen settings popup. Colour changes go to both the pad and the indicator circle,
     * and a size level is used as an index into PaintSettingWindow.PEN_SIZES for the stroke width.
     */
    private void showPaintSettingWindow() {
        PaintSettingWindow window = new PaintSettingWindow(this);
        window.setSettingListener(new PaintSettingWindow.OnSettingListener() {
            @Override
            public void onColorSetting(int color) {
                paintView.setPaintColor(color);
                mSettingView.setPaintColor(color);
            }

            @Override
            public void onSizeSetting(int level) {
                mSettingView.setRadiusLevel(level);
                paintView.setPaintWidth(PaintSettingWindow.PEN_SIZES[level]);
            }
        });
        // The content is measured before showing so the popup's size is known when it is placed,
        // and it is then shifted 400 px left of the setting circle.
        window.getContentView().measure(
                SystemUtil.makeDropDownMeasureSpec(window.getWidth()),
                SystemUtil.makeDropDownMeasureSpec(window.getHeight()));
        window.popAtBottomLeft();
        window.showAsDropDown(mSettingView, -400, 0);
    }

    /**
     * 提交确认
     */
    private void submit() {
        // Sends the pad together with the record JSON, businessNo and signNodeName. The activity
        // is passed as the callback, so the outcome arrives in success or failure, and an
        // exception here is only printed, leaving the screen open.
        try {

            String apptype = getString(R.string.sign_house_apptype);
            String approvalName = getString(R.string.sign_disposal_approval);

            MySignRequestUtil.postHandWritingMsg(this, this, token, authId, staffId, realName
                    , businessNo, apptype, userName, approvalName, signNodeName, objectStr, postId, paintView, mUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void success(HandResult result) {
        if (result != null) {
            // The status update for the new signId runs on its own thread, so the event is posted
            // and the activity finishes without waiting for it.
            new Thread() {
                @Override
                public void run() {
                    MySignRequestUtil.postUpdateHandWritingStatus(DisposalApprovalActivity.this, token, result.getSignId(), getString(R.string.apptype)
                            , realName, authId, staffId, postId, true, mUrl);
                }
            }.start();
            ZkmlSignCheckFinishEvent finishEvent = new ZkmlSignCheckFinishEvent();
            finishEvent.setPicUrl(result.getPicUrl());
            finishEvent.setTaskStatus(isPassFlag);
            if (disposalApprovalBean != null) {
                finishEvent.setId(disposalApprovalBean.getId());
            }
            // Listeners receive the picture URL, the pass/fail choice and the record id; the id is
            // left unset when the record was not parsed.
            EventBus.getDefault().post(finishEvent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void failure(Throwable ex, String failureMsg) {
        Toast.makeText(this, failureMsg != null ? failureMsg : getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
    }
}
