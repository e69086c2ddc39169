/*
 * Shows one retirement approval record, parsed from the JSON string passed in the launch intent,
 * and lets the user mark it passed or failed and handwrite a signature that is then submitted.
 * actionStart packs the extras, initView binds the widgets, and initData runs initIntent then
 * initPainView. initIntent writes into text views that initView finds, so initView has to run
 * first. Submitting hands this activity in as the callback, and success posts an EventBus event
 * carrying the pass flag before closing the screen.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.solvoro.signature.BaseMainActivity;
import com.solvoro.signature.R;
import com.solvoro.signature.bean.ZkmlSignCheckFinishEvent;
import com.solvoro.signature.config.PenConfig;
import com.solvoro.signature.mould.house.adapter.RetirementApprovalAdapter;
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
import com.solvoro.sm9library.bean.RetirementApprovaListBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Describe：业务(审)：退役审批
 */
public class RetirementApprovalActivity extends BaseMainActivity implements View.OnClickListener,
        HandWritRefreshInterface, PaintView.StepCallback {

    /**
     * Detail labels and the repair list below are bound in initView and filled in initIntent;
     * tvPlanYear and tvEnclosure are bound but never given text here.
     */
    private TextView tvSn;
    private TextView tvOrganName;
    private TextView tvPlanYear;
    private TextView tvVacatedArea;
    private TextView tvVacatedUseArea;
    private TextView tvEnclosure;
    private TextView tvRemark;
    private TextView tvSignVacatedReason;
    private LinearLayout llPublicRepair;
    private RecyclerView rvPublic;
    private PaintView paintView;
    private TextView showwritehintView;
    private ImageView ivPass;
    private ImageView ivFail;
    private CircleView mSettingView;

    /**
     * Starts true, so the record is reported as passed unless the user taps the fail option;
     * success copies it into the posted event.
     */
    private boolean isPassFlag = true;

    private TextView tvApplyPeople;
    private TextView tvOrganOldAddress;
    private TextView tvOrgan;
    private TextView tvOrganLevel;
    private TextView tvContact;
    private TextView tvRemarks;
    /**
     * Replaced by the "mURL" extra in initIntent, which can make it null if that extra is absent.
     */
    private String mUrl = "";
    /**
     * Raw JSON kept after parsing because submit sends it unchanged with the signature.
     */
    private String objectStr;
    private String signNodeName;
    private String token;
    private String authId;
    private String userName;
    private String staffId;
    private String postId;
    private String realName;
    /**
     * Business number for the upload, copied from id_2 in initIntent.
     */
    private String businessNo;
    /**
     * The "id" field of the parsed detail object; success also puts it on the event when it is
     * non-empty.
     */
    private String id_2;

    /**
     * The extra keys here must match the ones initIntent reads: the phone goes under "userPhone",
     * the component code under "company" and the url under "mURL". No "width" or "height" extra is
     * added, so initPainView falls back to 1.0 for both.
     */
    public static void actionStart(Context context, String objectStr,
                                   String token, String authId, String userName,
                                   String staffId, String postId, String realName,
                                   String mobileNo, String componentCode, String url) {
        Intent intent = new Intent(context, RetirementApprovalActivity.class);
        intent.putExtra("objectStr", objectStr);
        intent.putExtra("token", token);
        intent.putExtra("authId", authId);
        intent.putExtra("userName", userName);
        intent.putExtra("staffId", staffId);
        intent.putExtra("postId", postId);
        intent.putExtra("realName", realName);
        intent.putExtra("userPhone", mobileNo);
        intent.putExtra("company", componentCode);
        intent.putExtra("mURL", url);
        context.startActivity(intent);
    }

    /**
     * 获取绘制区域高度
     */
    private int getResizeHeight() {
        int resizeHeight = 0;
        // Vertical space taken by the toolbar, the action bar and the status bar, subtracted
        // before applying heightRate.
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.sign_grid_toolbar_height) +
                getResources().getDimensionPixelSize(R.dimen.sign_actionbar_height) +
                StatusBarCompat.getStatusBarHeight(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // When the configuration says landscape but the metrics are still taller than wide, the
        // axes are swapped and widthPixels is used as the height. Example: metrics 1080x1920, bars
        // 200 px, heightRate 1.0 give (1080 - 200) * 1.0 = 880.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                dm.widthPixels < dm.heightPixels) {
            // heightRate must already be set, which initPainView does before calling this.
            resizeHeight = (int) ((dm.widthPixels - actionBarHeight) * heightRate);
        } else {
            resizeHeight = (int) ((dm.heightPixels - actionBarHeight) * heightRate);
        }
        return resizeHeight;
    }

    /**
     * 获取绘制区域宽度
     */
    private int getResizeWidth() {
        int resizeWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                dm.widthPixels < dm.heightPixels) {
            // The same swap as in getResizeHeight: heightPixels stands for the width. For example,
            // 1920 * 0.5 gives 960.
            resizeWidth = (int) (dm.heightPixels * widthRate);
        } else {
            resizeWidth = (int) (dm.widthPixels * widthRate);
        }
        return resizeWidth;
    }

    private void initIntent() {
        //获取intent
        Intent intent = getIntent();
        if (intent != null) {
            // The object string holds a "rooms" entry and a "detail" entry, each itself a JSON
            // string; both are cast to String before the second parse.
            objectStr = intent.getStringExtra("objectStr");

            //解析map
            Map<String, Object> objectMap = StringUtils.transJsonToMap(objectStr);
            //通过key取列表
            List<RetirementApprovaListBean> listDatas = (List<RetirementApprovaListBean>) StringUtils.convertMapToList((String) objectMap.get("rooms"), new TypeToken<List<RetirementApprovaListBean>>() {
            });
            //通过key取单条数据字段
            Map<String, Object> mDatas = StringUtils.transJsonToMap((String) objectMap.get("detail"));
            id_2 = (String) mDatas.get("id");
            String orderNo = (String) mDatas.get("orderNo");
            String reasonName = (String) mDatas.get("reasonName");
            String buildArea = (String) mDatas.get("buildArea");
            String useArea = (String) mDatas.get("useArea");
            String applyRemark = (String) mDatas.get("applyRemark");
            String applyOrganName = (String) mDatas.get("applyOrganName");
            token = intent.getStringExtra("token");
            authId = intent.getStringExtra("authId");
            userName = intent.getStringExtra("userName");
            staffId = intent.getStringExtra("staffId");
            postId = intent.getStringExtra("postId");
            realName = intent.getStringExtra("realName");
            String mobileNo = intent.getStringExtra("userPhone");
            String componentCode = intent.getStringExtra("company");
            mUrl = intent.getStringExtra("mURL");
            // Fixed signing node name sent with every submission from this screen.
            signNodeName = "ONE";

            // 绑定设备
            MySignRequestUtil.bindDevice(this, token, null, authId, staffId, postId, realName,
                    userName, componentCode, mobileNo, mUrl, true);
            businessNo = id_2;
            //初始化控件
            tvSn.setText(getString(R.string.sign_apply_no, MySignTextUtil.transEmptyOrNullToEmpty(orderNo)));
            tvOrganName.setText(MySignTextUtil.transEmptyOrNullToEmpty(applyOrganName));
            // Empty area values are shown via transEmptyToZero with the square-metre unit
            // appended.
            tvVacatedArea.setText(MySignTextUtil.transEmptyToZero(buildArea) + "㎡");
            tvVacatedUseArea.setText(MySignTextUtil.transEmptyToZero(useArea) + "㎡");
            tvRemark.setText(MySignTextUtil.transEmptyOrNullToEmpty(applyRemark));
            tvSignVacatedReason.setText(MySignTextUtil.transEmptyOrNullToEmpty(reasonName));

            // A null or empty room list hides the whole repair section instead of showing an empty
            // list.
            if (listDatas != null && listDatas.size() != 0) {
                //公共维修记录显示
                llPublicRepair.setVisibility(View.VISIBLE);
                //加载列表
                RetirementApprovalAdapter mAdapter = new RetirementApprovalAdapter(listDatas);
                LinearLayoutManager mManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
                rvPublic.setLayoutManager(mManager);
                rvPublic.setAdapter(mAdapter);
            } else {
                //公共维修记录隐藏
                llPublicRepair.setVisibility(View.GONE);
            }
        }

    }

    /*
    * 初始化手写板
    * */
    private void initPainView() {
        // Extras in (0, 1] are ratios of the screen and become pixel sizes, while other values are
        // used as pixels unchanged. Example: width 0.8 on a 1080 px wide portrait screen sets
        // widthRate 0.8 and width 864; a width of 600 stays 600.
        float width = getIntent().getFloatExtra("width", 1.0f);
        float height = getIntent().getFloatExtra("height", 1.0f);
        if (0 < width && width <= 1f) {
            widthRate = width;
            width = getResizeWidth();
        }
        if (0 < height && height <= 1f) {
            heightRate = height;
            height = getResizeHeight();
        }
        //初始化手写板，更新绘制区域大小，宽高先设置好
        paintView.init((int) width, (int) height, "", showwritehintView);
    }

    private void showPaintSettingWindow() {
        PaintSettingWindow paintSettingWindow = new PaintSettingWindow(this);
        paintSettingWindow.setSettingListener(new PaintSettingWindow.OnSettingListener() {
            @Override
            public void onColorSetting(int color) {
                paintView.setPaintColor(color);
                mSettingView.setPaintColor(color);
            }

            @Override
            public void onSizeSetting(int sizeLevel) {
                // sizeLevel indexes PEN_SIZES for the stroke width, while the preview takes the
                // level itself.
                mSettingView.setRadiusLevel(sizeLevel);
                paintView.setPaintWidth(PaintSettingWindow.PEN_SIZES[sizeLevel]);
            }
        });

        // The content is measured first so the window's size is known before it is positioned. It
        // then drops down from the settings button, shifted 400 px to the left.
        paintSettingWindow.getContentView().measure(
                SystemUtil.makeDropDownMeasureSpec(paintSettingWindow.getWidth()),
                SystemUtil.makeDropDownMeasureSpec(paintSettingWindow.getHeight()));
        paintSettingWindow.popAtBottomLeft();
        paintSettingWindow.showAsDropDown(mSettingView, -400, 0);
    }


    private void submit() {
        // Any exception is printed and swallowed, so a failed upload leaves the screen open with
        // no message to the user.
        try {
            String apptype = getString(R.string.sign_house_apptype);
            String apptypename = getString(R.string.sign_retirement_approval);

            // This activity is passed both as the context and as the HandWritRefreshInterface
            // callback, so success or failure below receives the result.
            MySignRequestUtil.postHandWritingMsg(this, this, token, authId, staffId,
                    realName, businessNo, apptype, userName, apptypename, signNodeName, objectStr, postId, paintView, mUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen ratios for the signing area, set in initPainView before getResizeWidth and
     * getResizeHeight read them.
     */
    private float widthRate = 1.0f;
    private float heightRate = 1.0f;

    @Override
    protected int getLayout() {
        return R.layout.sign_retirement_approval_activity;
    }

    @Override
    protected void initData() {
        //解析intent
        initIntent();
        //初始化画布
        initPainView();
    }

    @Override
    protected void initView() {
        // Applies the configured theme colour before widgets are looked up.
        setThemeColor(PenConfig.THEME_COLOR2);
        //初始化控件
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

        //设置画笔默认大小
        PenConfig.PAINT_SIZE_LEVEL = PenConfig.getPaintTextLevel(this);
        //设置画笔默认颜色
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(this);
        mSettingView.setPaintColor(PenConfig.PAINT_COLOR);
        mSettingView.setRadiusLevel(PenConfig.PAINT_SIZE_LEVEL);

        tvSn = (TextView) findViewById(R.id.tv_sn);
        tvOrganName = (TextView) findViewById(R.id.tv_organ_name);
        tvPlanYear = (TextView) findViewById(R.id.tv_plan_year);
        tvVacatedArea = (TextView) findViewById(R.id.tv_vacated_area);
        tvVacatedUseArea = (TextView) findViewById(R.id.tv_vacated_use_area);
        tvEnclosure = (TextView) findViewById(R.id.tv_enclosure);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvSignVacatedReason = (TextView) findViewById(R.id.tv_sign_vacated_reason);
        llPublicRepair = (LinearLayout) findViewById(R.id.ll_public_repair);
        rvPublic = (RecyclerView) findViewById(R.id.rv_public);
        paintView = (PaintView) findViewById(R.id.paint_view);
        showwritehintView = (TextView) findViewById(R.id.showwritehint);

        ivPass = (ImageView) findViewById(R.id.iv_pass);
        ivFail = (ImageView) findViewById(R.id.iv_fail);
        SignBigButton cancelButton = (SignBigButton) findViewById(R.id.cancel);
        SignBigButton submitButton = (SignBigButton) findViewById(R.id.submit);

        cancelButton.setSituation(4);
        submitButton.setSituation(1);

        ivPass.setOnClickListener(this);
        ivFail.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // White canvas background so strokes show on a plain surface.
        paintView.setBackgroundColor(Color.WHITE);
        // Registers for step changes; onOperateStatusChanged below ignores them.
        paintView.setStepCallback(this);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_title_back) {//返回
            finish();
        } else if (id==R.id.iv_pass) {
            // The two icons act as a radio pair: the tapped one shows selected, the other normal,
            // and isPassFlag follows.
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isPassFlag=true;
        } else if (id==R.id.iv_fail) {
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isPassFlag=false;
        } else if (id == R.id.btn_title_backwrite) {//撤销
            paintView.undo();
        } else if (id == R.id.btn_title_pen) {//笔触
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_sel);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id == R.id.btn_title_brush) {//毛笔功能
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.sign_mark_pen_line);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id == R.id.btn_title_eraser) {//橡皮擦
            // Pen type 1 switches to erasing; the pen and brush buttons both set type 0.
            paintView.setPenType(1);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_nor);
            btn_title_eraser.setImageResource(R.mipmap.eraser_sel);
        } else if (id == R.id.cancel) {//取消
            finish();
        } else if (id == R.id.submit) {//提交
            submit();
        } else if (id == R.id.btn_setting) {
            showPaintSettingWindow();
        } else if (id == R.id.btn_title_change) {//触屏方式切换
            // Flips between the two input modes based on the current mIsCanPanDraw value and swaps
            // the title icon to match.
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
    public void success(final HandResult mHandResult) {
        if (mHandResult != null) {
            new Thread() {
                @Override
                public void run() {
                    MySignRequestUtil.postUpdateHandWritingStatus(RetirementApprovalActivity.this, token,
                            mHandResult.getSignId(), getString(R.string.apptype), realName,
                            authId, staffId, postId, true, mUrl);
                }
            }.start();

            ZkmlSignCheckFinishEvent event = new ZkmlSignCheckFinishEvent();
            event.setPicUrl(mHandResult.getPicUrl());
            // Subscribers receive the signature image url and the pass or fail choice; the id is
            // set only when id_2 is non-empty.
            event.setTaskStatus(isPassFlag);
            if (!TextUtils.isEmpty(id_2)) {
                event.setId(id_2);
            }
            EventBus.getDefault().post(event);
            finish();
        } else { // 手写失败
            Toast.makeText(this, getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void failure(Throwable ex, String msg) {
        // Uses the callback's message when present, otherwise a generic failure text; unlike
        // success, the screen stays open so the user can try again.
        Toast.makeText(this, msg != null ? msg : getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
    }
}
