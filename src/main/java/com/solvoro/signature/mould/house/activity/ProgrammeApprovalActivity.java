/*
 * Shows a housing allocation plan for approval next to a handwriting pad, then submits the
 * handwritten signature with the approval result. The launch intent carries the plan as JSON plus
 * the signer's credentials; initIntent parses the JSON, fills the form, derives two area totals
 * and binds one shared plan list to a vertical list and a horizontal single-choice list. Tapping a
 * choice keeps selectId up to date, and submit refuses to send until one plan is chosen.
 * MySignRequestUtil then reports back through success or failure; on success the activity posts a
 * ZkmlSignCheckFinishEvent with the pass flag, plan id and chosen plan, and finishes. initIntent
 * writes into the form views, so they must be bound in initView before initData runs.
 */
package com.solvoro.signature.mould.house.activity;

import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solvoro.signature.BaseMainActivity;
import com.solvoro.signature.R;
import com.solvoro.signature.bean.ZkmlSignCheckFinishEvent;
import com.solvoro.signature.config.PenConfig;
import com.solvoro.signature.mould.house.adapter.ProgrammeApprovalAdapter;
import com.solvoro.signature.mould.house.adapter.ProgrammeSelectAdapter;
import com.solvoro.signature.util.MySignRequestUtil;
import com.solvoro.signature.util.MySignTextUtil;
import com.solvoro.signature.util.StatusBarCompat;
import com.solvoro.signature.util.StringUtils;
import com.solvoro.signature.util.SystemUtil;
import com.solvoro.signature.util.netinterface.HandWritRefreshInterface;
import com.solvoro.signature.view.CircleView;
import com.solvoro.signature.view.PaintSettingWindow;
import com.solvoro.signature.view.PaintView;
import com.solvoro.signature.view.button.SignBigButton;
import com.solvoro.sm9library.bean.HandResult;
import com.solvoro.sm9library.bean.ProgrammeApprovalBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 电子签名--配置方案审批手写签名
 */
public class ProgrammeApprovalActivity extends BaseMainActivity implements View.OnClickListener, PaintView.StepCallback, HandWritRefreshInterface {

    private PaintView paintView;
    private TextView showwritehintView;
    /**
     * 审批是否通过
     */
    private boolean isPassFlag = true;
    /**
     * 笔迹后台地址接口
     **/
    private String mUrl = "";

    /**
     * Fraction of the screen width the pad uses. It stays 1 unless initPainView receives a width
     * extra in (0, 1].
     */
    private float widthRate = 1;

    private float heightRate = 1;

    private ImageView ivPass;
    private ImageView ivFail;

    private CircleView mSettingView;

    /**
     * Filled from the launch extras in initIntent and passed unchanged to the device binding, the
     * handwriting upload and the status update.
     */
    private String objectStr, token, authId, userName, staffId, postId, realName;

    /** 业务ID*/
    private String businessNo;
    /** 节点名称*/
    private String signNodeName;
    /** 选中的方案ID*/
    private String selectId;
    private TextView tvSn;
    private TextView tvOrganName;
    private TextView tvPreparedPeopleNum;
    private TextView tvEquipmentArea;
    private TextView tvApprovedUseArea;
    private TextView tvApprovedOfficeArea;
    private TextView tvBasicBuildingArea;
    private TextView tvAncillaryBuildings;
    private TextView tvTotalApprovedArea;
    private TextView tvCollocationMethod;
    private TextView tvRemark;
    private LinearLayout llPublicRepair;
    private RecyclerView rvPublic;
    private RecyclerView rvSleectType;
    private ProgrammeApprovalBean programmeApprovalBean;
    private ProgrammeApprovalBean.AllocatePlanDetailBean allocatePlanDetail;
    private ProgrammeSelectAdapter programmeSelectAdapter;
    /**
     * One list backs both adapters. Selection flags set on its rows are what the selection
     * listener reads back to work out selectId.
     */
    private List<ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean> allocatePlanDetailResponseList;

    /**
     * The extra keys must match the ones initIntent reads; companyId travels under "company". No
     * "width" or "height" extra is set here, so initPainView falls back to 1 and sizes the pad to
     * the full available area.
     */
    public static void actionStart(Context context, String objectStr, String authToken,
                                   String authId, String userName, String staffId, String postId,
                                   String realName, String userPhone, String companyId, String mURL) {
        Intent intent = new Intent(context, ProgrammeApprovalActivity.class);
        intent.putExtra("objectStr", objectStr);
        intent.putExtra("token", authToken);
        intent.putExtra("authId", authId);
        intent.putExtra("userName", userName);
        intent.putExtra("staffId", staffId);
        intent.putExtra("postId", postId);
        intent.putExtra("realName", realName);
        intent.putExtra("userPhone", userPhone);
        intent.putExtra("company", companyId);
        intent.putExtra("mURL", mURL);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.sign_programme_approval_activity;
    }

    /**
     * Parses the intent before sizing the pad, because both read the launch intent and fill fields
     * and views that later steps depend on.
     */
    @Override
    protected void initData() {
        initIntent();
        initPainView();
    }

    @Override
    protected void initView() {
        setThemeColor(PenConfig.THEME_COLOR2);

        btn_title_back = (Button) this.findViewById(R.id.btn_title_back);
        btn_title_backwrite = (ImageButton) this.findViewById(R.id.btn_title_backwrite);
        btn_title_pen = (ImageButton) this.findViewById(R.id.btn_title_pen);
        btn_title_brush = (ImageButton) this.findViewById(R.id.btn_title_brush);
        btn_title_eraser = (ImageButton) this.findViewById(R.id.btn_title_eraser);
        btn_title_change = (ImageButton) this.findViewById(R.id.btn_title_change);
        mSettingView = (CircleView) this.findViewById(R.id.btn_setting);

        btn_title_back.setOnClickListener(this);
        btn_title_backwrite.setOnClickListener(this);
        btn_title_pen.setOnClickListener(this);
        btn_title_brush.setOnClickListener(this);
        btn_title_eraser.setOnClickListener(this);
        btn_title_change.setOnClickListener(this);
        mSettingView.setOnClickListener(this);

        // Loads the pen size level and colour through PenConfig into its static fields and shows
        // them on the settings circle, so the circle matches the pen before any change is made.
        PenConfig.PAINT_SIZE_LEVEL = PenConfig.getPaintTextLevel(this);
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(this);
        mSettingView.setPaintColor(PenConfig.PAINT_COLOR);
        mSettingView.setRadiusLevel(PenConfig.PAINT_SIZE_LEVEL);

        paintView = (PaintView) this.findViewById(R.id.paint_view);
        showwritehintView = (TextView) this.findViewById(R.id.showwritehint);
        ivPass = (ImageView) this.findViewById(R.id.iv_pass);
        ivFail = (ImageView) this.findViewById(R.id.iv_fail);
        SignBigButton cancelBtn = (SignBigButton) this.findViewById(R.id.cancel);
        SignBigButton submitBtn = (SignBigButton) this.findViewById(R.id.submit);
        cancelBtn.setSituation(4);
        submitBtn.setSituation(1);
        ivPass.setOnClickListener(this);
        ivFail.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        paintView.setBackgroundColor(Color.WHITE);
        paintView.setStepCallback(this);

        tvSn = (TextView) findViewById(R.id.tv_sn);
        tvOrganName = (TextView) findViewById(R.id.tv_organ_name);
        tvPreparedPeopleNum = (TextView) findViewById(R.id.tv_prepared_people_num);
        tvEquipmentArea = (TextView) findViewById(R.id.tv_equipment_area);
        tvApprovedUseArea = (TextView) findViewById(R.id.tv_approved_use_area);
        tvApprovedOfficeArea = (TextView) findViewById(R.id.tv_approved_office_area);
        tvBasicBuildingArea = (TextView) findViewById(R.id.tv_basic_building_area);
        tvAncillaryBuildings = (TextView) findViewById(R.id.tv_ancillary_buildings);
        tvTotalApprovedArea = (TextView) findViewById(R.id.tv_total_approved_area);
        tvCollocationMethod = (TextView) findViewById(R.id.tv_collocation_method);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        llPublicRepair = (LinearLayout) findViewById(R.id.ll_public_repair);
        rvPublic = (RecyclerView) findViewById(R.id.rv_public);
        rvSleectType = (RecyclerView) findViewById(R.id.rv_sleect_type);
    }

    @Override
    public void onClick(View v) {
        // Pass and fail act as a two-way radio pair: each swaps both icons and sets isPassFlag,
        // which is only read later when the success event is built.
        int id = v.getId();
        if (id == R.id.btn_title_back) {
            // 返回
            finish();
        } else if (id == R.id.iv_pass) {
            // 选择通过
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isPassFlag = true;
        } else if (id == R.id.iv_fail) {
            // 选择不通过
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isPassFlag = false;
        } else if (id == R.id.btn_title_backwrite) {
            // 撤销
            paintView.undo();
        } else if (id == R.id.btn_title_pen) {
            // 钢笔
            paintView.setPenType(0);
            // Pen and brush both set pen type 0 and differ only in the icon shown. The eraser uses
            // type 1.
            btn_title_pen.setImageResource(R.mipmap.mark_pen_sel);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id == R.id.btn_title_brush) {
            // 毛笔
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.sign_mark_pen_line);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id == R.id.btn_title_eraser) {
            // 橡皮
            paintView.setPenType(1);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_nor);
            btn_title_eraser.setImageResource(R.mipmap.eraser_sel);
        } else if (id == R.id.cancel) {
            // 返回
            finish();
        } else if (id == R.id.submit) {
            submit();
        } else if (id == R.id.btn_setting) {
            showPaintSettingWindow();
        } else if (id == R.id.btn_title_change) {
            // 切换 手指/笔书写。
            if (paintView.mIsCanPanDraw) {
                // Reads the pad's current mode and switches to the other one, with the icon
                // updated to match.
                paintView.setTypeChangePenOrFinger(false);
                btn_title_change.setImageResource(R.mipmap.sign_change_pen);
            } else {
                paintView.setTypeChangePenOrFinger(true);
                btn_title_change.setImageResource(R.mipmap.sign_change_finger);
            }
        }
    }


    /**
     * If the intent is missing, nothing is parsed, so businessNo and the form stay empty. A null
     * or missing plan detail leaves the form unfilled and the plan lists unbound.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            objectStr = intent.getStringExtra("objectStr");
            // Gson gives null for a null or empty JSON string; the null checks below cover that
            // case.
            programmeApprovalBean = new Gson().fromJson(objectStr, ProgrammeApprovalBean.class);
            token = intent.getStringExtra("token");
            authId = intent.getStringExtra("authId");
            userName = intent.getStringExtra("userName");
            staffId = intent.getStringExtra("staffId");
            postId = intent.getStringExtra("postId");
            realName = intent.getStringExtra("realName");
            String userPhone = intent.getStringExtra("userPhone");
            String company = intent.getStringExtra("company");
            mUrl = intent.getStringExtra("mURL");
            // 节点名称固定为 ONE
            signNodeName = "ONE";
            // Binds the device before any form data is shown; a null device argument is passed as
            // is.
            MySignRequestUtil.bindDevice(this, token, null, authId, staffId,postId, realName, userName, company, userPhone, mUrl, true);

            if (programmeApprovalBean != null) {
                allocatePlanDetail = programmeApprovalBean.getAllocatePlanDetail();
                if (allocatePlanDetail != null) {
                    businessNo = allocatePlanDetail.getId();
                    tvSn.setText(getString(R.string.sign_apply_no, MySignTextUtil.transEmptyOrNullToEmpty(allocatePlanDetail.getOrderNo())));
                    tvOrganName.setText(MySignTextUtil.transEmptyOrNullToEmpty(allocatePlanDetail.getApplyOrganName()));
                    tvPreparedPeopleNum.setText(MySignTextUtil.transEmptyOrNullToEmpty(allocatePlanDetail.getCheckUserNum()) + "人");
                    String equipCheckArea = allocatePlanDetail.getOfficeCheckArea(); //装备面积
                    if (!TextUtils.isEmpty(equipCheckArea)) {
                        tvEquipmentArea.setText(equipCheckArea + "㎡");
                    }
                    String serviceCheckArea = allocatePlanDetail.getServiceCheckArea(); //工作间
                    if (!TextUtils.isEmpty(serviceCheckArea)) {
                        tvApprovedUseArea.setText(serviceCheckArea + "㎡");
                    }
                    String officeCheckArea = allocatePlanDetail.getEquipCheckArea(); //办公面积
                    if (!TextUtils.isEmpty(officeCheckArea)) {
                        tvApprovedOfficeArea.setText(officeCheckArea + "㎡");
                    }
                    //基础业务用房 =  装备面积 + 工作间 + 办公面积
                    double d1 = Double.valueOf(MySignTextUtil.transEmptyToZero(equipCheckArea));
                    // Each area string goes through transEmptyToZero before parsing. A value that
                    // Double.valueOf cannot read throws NumberFormatException, which is not caught
                    // in this method.
                    double d2 = Double.valueOf(MySignTextUtil.transEmptyToZero(serviceCheckArea));
                    double d3 = Double.valueOf(MySignTextUtil.transEmptyToZero(officeCheckArea));
                    double d4 = d1 + d2 + d3;
                    // The raw double is shown without rounding. For example, 10 + 20 + 35 shows as
                    // "65.0㎡".
                    tvBasicBuildingArea.setText(d4 + "㎡");
                    String affiliatedCheckArea = allocatePlanDetail.getAffiliatedCheckArea();
                    if (!TextUtils.isEmpty(affiliatedCheckArea)) {
                        tvAncillaryBuildings.setText(affiliatedCheckArea + "㎡");
                    }
                    //总办公用房 = 基础业务用房 / 0.65 + 辅助用房
                    double totalApprovedArea = d4 / 0.65;
                    // Example: a base of 65 gives about 100 after dividing by 0.65, and an
                    // ancillary area of 12 makes about 112, which is formatted through
                    // StringUtils.saveTwo before the unit is added.
                    totalApprovedArea = totalApprovedArea + Double.valueOf(MySignTextUtil.transEmptyToZero(affiliatedCheckArea));

                    tvTotalApprovedArea.setText(StringUtils.saveTwo(totalApprovedArea) + "㎡");
                    tvCollocationMethod.setText(MySignTextUtil.transEmptyOrNullToEmpty(allocatePlanDetail.getPlanType()));
                    tvRemark.setText(MySignTextUtil.transEmptyOrNullToEmpty(allocatePlanDetail.getRemark()));
                    allocatePlanDetailResponseList = allocatePlanDetail.getAllocatePlanDetailResponseList();
                    // With no plan rows, the plan section is hidden and no selection adapter
                    // exists, so selectId can never be set and submit keeps showing the
                    // select-a-plan toast.
                    if (allocatePlanDetailResponseList != null && allocatePlanDetailResponseList.size() != 0) {
                        llPublicRepair.setVisibility(View.VISIBLE);
                        ProgrammeApprovalAdapter programmeApprovalAdapter = new ProgrammeApprovalAdapter(allocatePlanDetailResponseList, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        rvPublic.setLayoutManager(layoutManager);
                        rvPublic.setAdapter(programmeApprovalAdapter);

                        // The horizontal list receives mOnClickListener, so taps on its items
                        // drive the single-choice logic below.
                        programmeSelectAdapter = new ProgrammeSelectAdapter(allocatePlanDetailResponseList, mOnClickListener);
                        LinearLayoutManager layoutManagerh = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                        rvSleectType.setLayoutManager(layoutManagerh);
                        rvSleectType.setAdapter(programmeSelectAdapter);
                    } else {
                        llPublicRepair.setVisibility(View.GONE);
                    }

                }
            }

        }

    }

    /**
     * A tap flips the tapped row and clears every other row, then rescans the rows to rebuild
     * selectId. Example with three rows: tapping row 1 selects only row 1 and sets selectId to its
     * id; tapping row 1 again clears all rows and leaves selectId empty.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 单选：切换点击项的选中状态，其余项取消选中
            selectId = "";
            // The item view's tag must hold its Integer position; any other tag makes this cast
            // fail.
            int position = (int) view.getTag();
            boolean select = allocatePlanDetailResponseList.get(position).isSelect();

            // The adapter refresh runs inside the loop, once per row, and redraws the horizontal
            // list from the updated flags.
            for (int i = 0; i < allocatePlanDetailResponseList.size(); i++) {
                ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean bean = allocatePlanDetailResponseList.get(i);
                if (i == position) {
                    bean.setSelect(!select);
                } else {
                    bean.setSelect(false);
                }
                if (programmeSelectAdapter != null) {
                    programmeSelectAdapter.notifyDataSetChanged();
                }
            }

            // At most one row can be selected after the first loop, so this leaves selectId as
            // that row's id, or empty when none is selected.
            for (int i = 0; i < allocatePlanDetailResponseList.size(); i++) {
                ProgrammeApprovalBean.AllocatePlanDetailBean.AllocatePlanDetailResponseListBean bean = allocatePlanDetailResponseList.get(i);
                if (bean.isSelect()) {
                    selectId = bean.getId();
                }
            }
        }
    };

    /*
     * 初始化 写字板
     */
    private void initPainView() {
        // Both extras default to 1, which means the full available width and height.
        float width = getIntent().getFloatExtra("width", 1f);
        float height = getIntent().getFloatExtra("height", 1f);

        // A value in (0, 1] is treated as a fraction of the screen; any other value is used as a
        // size in pixels. Example: 0.5 on a 1080-pixel-wide portrait screen gives 540.
        if (width > 0 && width <= 1) {
            widthRate = width;
            width = getResizeWidth();
        }

        if (height > 0 && height <= 1) {
            heightRate = height;
            height = getResizeHeight();
        }

        // The int casts drop any fraction of a pixel. The empty string and the hint view go to the
        // pad's own setup.
        paintView.init((int) width, (int) height, "", showwritehintView);
    }

    // 获取画板小于1的高
    private int getResizeHeight() {
        // Space taken by the grid toolbar, the action bar and the status bar is removed from the
        // height, so the pad fits below them.
        int titlebarheight = getResources().getDimensionPixelSize(R.dimen.sign_grid_toolbar_height)
                + getResources().getDimensionPixelSize(R.dimen.sign_actionbar_height)
                + StatusBarCompat.getStatusBarHeight(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = 0;
        // In landscape the smaller side of the display is used as the height. Example in portrait:
        // 1920 pixels minus a 300-pixel title area at rate 1 gives 1620.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 判断横竖屏
            width = dm.widthPixels < dm.heightPixels ? (int) ((dm.widthPixels - titlebarheight) * heightRate)
                    : (int) ((dm.heightPixels - titlebarheight) * heightRate);
        } else
            width = (int) ((dm.heightPixels - titlebarheight) * heightRate);
        return width;
    }

    // 获取画板小于1的宽
    private int getResizeWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = 0;
        // In landscape the larger side of the display is used as the width; in portrait
        // widthPixels is used directly.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            width = dm.widthPixels < dm.heightPixels ? (int) (dm.heightPixels * widthRate)
                    : (int) (dm.widthPixels * widthRate);
        else
            width = (int) (dm.widthPixels * widthRate);
        return width;
    }

    // 显示笔宽度、颜色选择窗口
    private void showPaintSettingWindow() {
        // The window's listener keeps the pad and the settings circle in step for both size and
        // colour.
        PaintSettingWindow window = new PaintSettingWindow(this);
        window.setSettingListener(new PaintSettingWindow.OnSettingListener() {

            @Override
            public void onSizeSetting(int which) {
                mSettingView.setRadiusLevel(which);
                // which is an index into PaintSettingWindow.PEN_SIZES, so it must be inside that
                // array's range.
                paintView.setPaintWidth(PaintSettingWindow.PEN_SIZES[which]);
            }

            @Override
            public void onColorSetting(int which) {
                paintView.setPaintColor(which);
                mSettingView.setPaintColor(which);
            }

        });

        // The content is measured before the window is shown, so its width and height are known
        // when it is positioned.
        window.getContentView().measure(SystemUtil.makeDropDownMeasureSpec(window.getWidth()),
                SystemUtil.makeDropDownMeasureSpec(window.getHeight()));
        window.popAtBottomLeft();
        // Anchored under the settings circle and shifted 400 pixels to the left.
        window.showAsDropDown(mSettingView, -400, 0);
    }

    // 提交
    private void submit() {
        // Any exception thrown while building or sending the request is printed and not shown to
        // the user, and the activity stays open.
        try {
            // A plan must be chosen first; otherwise a toast is shown and nothing is sent.
            if (MySignTextUtil.isEmpty(selectId)) {
                Toast.makeText(this, getString(R.string.sign_select_deployment_scheme), Toast.LENGTH_SHORT).show();
                return;
            }
            String apptype = getString(R.string.sign_house_apptype);
            String formId = getString(R.string.sign_scheme_approval_form);
            // The activity is passed as both context and callback, so the result comes back
            // through success or failure. objectStr, the original JSON, is sent along with the pad
            // contents.
            MySignRequestUtil.postHandWritingMsg(this, this, token, authId, staffId, realName,
                    businessNo, apptype, userName, formId,
                    signNodeName, objectStr, postId,
                    paintView, mUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************笔迹成功失败回调******************/
    @Override
    public void success(final HandResult mHandResult) {
        // A null result is treated as a failed check: a toast is shown and the screen closes
        // without posting an event.
        if (mHandResult != null) {
            // The status update runs on its own thread and is not awaited, so the event is posted
            // and the activity finishes without waiting for it. It uses R.string.apptype, not the
            // value sent with submit.
            new Thread() {
                @Override
                public void run() {
                    MySignRequestUtil.postUpdateHandWritingStatus(
                            ProgrammeApprovalActivity.this,
                            token, mHandResult.getSignId(), ProgrammeApprovalActivity.this.getString(R.string.apptype),
                            realName, authId, staffId, postId, true, mUrl);

                }
            }.start();

            // 成功
            ZkmlSignCheckFinishEvent zkmlSignCheckFinishEvent = new ZkmlSignCheckFinishEvent();
            // Whoever listens for this event receives the signature image URL and whether the plan
            // was approved.
            zkmlSignCheckFinishEvent.setPicUrl(mHandResult.getPicUrl());
            zkmlSignCheckFinishEvent.setTaskStatus(isPassFlag);
            // The plan id and selectId are only added when the plan detail was parsed, which
            // submit's guard already requires for a non-empty selectId.
            if (allocatePlanDetail != null) {
                zkmlSignCheckFinishEvent.setId(allocatePlanDetail.getId());
                zkmlSignCheckFinishEvent.setSelectId(selectId);
            }
            EventBus.getDefault().post(zkmlSignCheckFinishEvent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void failure(Throwable ex, String errMsg) {
        // Uses the server message when there is one, and otherwise a generic failure text. The
        // activity stays open so the user can try again.
        Toast.makeText(this, errMsg != null ? errMsg : getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
    }

    /**
     * Pad step changes need no handling on this screen.
     */
    @Override
    public void onOperateStatusChanged() {

    }
}
