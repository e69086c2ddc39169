/*
 * A review screen for a house repair plan that collects an approve or reject choice and a
 * handwritten signature. actionStart packs the launch values into intent extras. initIntent
 * decodes the plan JSON into HouseRepairPlanCheckBean, fills the text views and detail list, and
 * initPainView sizes the drawing canvas. Because initIntent and initPainView write into views that
 * initView looks up, initView must run before initData. Submitting sends the drawn signature and
 * the raw JSON through MySignRequestUtil. A successful result starts a status update on a worker
 * thread, posts a ZkmlSignCheckFinishEvent carrying the picture URL, pass flag and plan id, and
 * closes the screen.
 */
package com.solvoro.signature.mould.house.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.solvoro.signature.mould.house.adapter.HouseRepairPlanCheckAdapter;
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
import com.solvoro.sm9library.bean.HouseRepairPlanCheckBean;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HouseRepairPlanCheckActivity extends BaseMainActivity implements View.OnClickListener, PaintView.StepCallback, HandWritRefreshInterface {
    private String authId;
    /**
     * Starts as true, so "pass" is reported if the user never taps either option. success reads it
     * as the event's task status.
     */
    private boolean isPassFlag = true;
    /**
     * initIntent overwrites this with the "mURL" extra, which is null if that extra is absent.
     */
    private String mUrl = "";
    /**
     * Fixed to "ONE" in initIntent and sent as the sign node with the signature.
     */
    private String signNodeName;
    /**
     * The raw JSON is kept after parsing because submit sends it unchanged along with the
     * signature.
     */
    private String objectStr;
    private HouseRepairPlanCheckBean houseRepairPlanCheckBean;
    private TextView tvSn;
    private TextView tvOrgan;
    private TextView tvOrganLevel;
    private TextView tvOrganOldAddress;
    private TextView tvApplyPeople;
    private TextView tvContact;
    private TextView tvRemarks;
    private TextView tvEnclosure;
    private RecyclerView rvPublic;
    private LinearLayout llPublicRepair;
    private ImageView ivPass;
    private ImageView ivFail;
    private PaintView paintView;
    private TextView showwritehintView;
    private CircleView mSettingView;
    private String token;
    private String staffId;
    private String postId;
    private String realName;
    private String userName;
    /**
     * Fractions of the screen used for the canvas. initPainView changes them only when the
     * matching extra lies in (0, 1].
     */
    private float widthRate = 1.0f;
    private float heightRate = 1.0f;

    /**
     * Set from the plan bean's id and sent as the business number. It stays null when the JSON did
     * not parse to a bean.
     */
    private String businessNo;

    /**
     * The extra keys must match the ones initIntent reads; note the URL goes under "mURL". No
     * "width" or "height" extra is set here, so initPainView falls back to 1.0, a full-screen
     * fraction.
     */
    public static void actionStart(Context context, String objectStr, String token, String authId, String userName, String staffId, String postId, String realName, String userPhone, String company, String mUrl) {
        Intent intent = new Intent(context, HouseRepairPlanCheckActivity.class);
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
     * The toolbar, action bar and status bar heights are subtracted from the usable height before
     * scaling. In landscape the smaller display dimension is used, in case the metrics are still
     * reported unrotated. Example: portrait 1080x1920 with 250 px of bars and heightRate 0.5 gives
     * (1920 - 250) * 0.5 = 835.
     */
    private int getResizeHeight() {
        int titleheight = (int) (getResources()
                .getDimensionPixelSize(R.dimen.sign_grid_toolbar_height) +
                getResources().getDimensionPixelSize(R.dimen
                        .sign_actionbar_height) + StatusBarCompat.getStatusBarHeight(this));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {

            if (metrics.widthPixels < metrics.heightPixels)
                return (int) ((metrics.widthPixels - titleheight) * heightRate);
            else
                return (int) ((metrics.heightPixels - titleheight) * heightRate);
        }

        return (int) ((metrics.heightPixels - titleheight) * heightRate);
    }

    /**
     * In landscape the larger dimension is taken as the width, whichever way the metrics report
     * it. Example: 1080x1920 metrics in landscape with widthRate 1.0 give 1920. Unlike the height,
     * nothing is subtracted here.
     */
    private int getResizeWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {

            if (metrics.widthPixels < metrics.heightPixels) {
                return (int) ((metrics.heightPixels) * widthRate);
            } else {
                return (int) ((metrics.widthPixels) * widthRate);
            }
        }

        return (int) ((metrics.widthPixels) * widthRate);
    }

    /**
     * Does nothing when there is no intent. bindDevice runs before the views are filled, whether
     * or not the JSON produced a bean.
     */
    private void initIntent() {
        Intent i = getIntent();
        if (i != null) {
            objectStr = i.getStringExtra("objectStr");
            Gson gson = new Gson();
            // If the JSON yields no bean, the fields below are skipped and the text views keep
            // their layout contents.
            houseRepairPlanCheckBean = gson.fromJson(objectStr, HouseRepairPlanCheckBean.class);

            token = i.getStringExtra("token");
            authId = i.getStringExtra("authId");
            userName = i.getStringExtra("userName");
            staffId = i.getStringExtra("staffId");
            postId = i.getStringExtra("postId");
            realName = i.getStringExtra("realName");
            String userPhone = i.getStringExtra("userPhone");
            String company = i.getStringExtra("company");
            mUrl = i.getStringExtra("mURL");
            // Always the same node name; no intent extra changes it.
            signNodeName = "ONE";
            MySignRequestUtil.bindDevice(this, token, null, authId, staffId, postId, realName, userName, company, userPhone, mUrl, true);

            if (houseRepairPlanCheckBean != null) {
                businessNo = houseRepairPlanCheckBean.getId();
                // Each value goes through transEmptyOrNullToEmpty, so missing fields show as empty
                // text rather than failing.
                tvSn.setText(getString(R.string.sign_apply_no, MySignTextUtil.transEmptyOrNullToEmpty(houseRepairPlanCheckBean.getOrderNo())));
                tvOrgan.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairPlanCheckBean.getApplyOrganName()));
                tvOrganLevel.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairPlanCheckBean.getPlanYear()));
                // The declaration date is normalised to yyyy-MM-dd; a value that cannot be parsed
                // shows as empty.
                tvOrganOldAddress.setText(MySignTextUtil.transEmptyOrNullToEmpty(getStringFromString(houseRepairPlanCheckBean.getPlanDeclarationDate())));
                tvApplyPeople.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairPlanCheckBean.getAgent()));
                tvContact.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairPlanCheckBean.getPhone()));
                tvRemarks.setText(MySignTextUtil.transEmptyOrNullToEmpty(houseRepairPlanCheckBean.getRemark()));

                List<HouseRepairPlanCheckBean.maintainPlanDetail> maintainPlanDetailResponselist = houseRepairPlanCheckBean.getMaintainPlanDetailResponselist();
                // The repair detail section appears only for a non-empty list; a null or empty
                // list hides it completely.
                if (maintainPlanDetailResponselist != null && maintainPlanDetailResponselist.size() != 0) {
                    llPublicRepair.setVisibility(View.VISIBLE);
                    HouseRepairPlanCheckAdapter adapter = new HouseRepairPlanCheckAdapter(maintainPlanDetailResponselist, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    rvPublic.setLayoutManager(layoutManager);
                    rvPublic.setAdapter(adapter);
                } else {
                    llPublicRepair.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initData() {
        initIntent();
        initPainView();
    }

    /**
     * SimpleDateFormat.parse reads only as much of the string as the pattern needs, so a value
     * with a trailing time part keeps just its date. Null or unparseable input throws, and the
     * catch turns that into an empty string.
     */
    public String getStringFromString(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
            Log.e("lyyo", "date: " + date);

            return simpleDateFormat.format(date);
        } catch (Exception e) {
            Log.e("lyyo", "e: " + e);
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Each extra defaults to 1.0, meaning the full resized dimension.
     */
    private void initPainView() {
        float widthin = this.getIntent().getFloatExtra("width", 1E0F);
        float heightin = this.getIntent().getFloatExtra("height", 1E0F);
        int width = 0;
        int height = 0;

        // Rates in (0, 1] scale the screen size; other values are taken as pixels
        if (widthin > 0f && widthin <= 1f) {
            widthRate = widthin;
            width = getResizeWidth();
        } else
            width = (int) widthin;

        if (heightin > 0f && heightin <= 1f) {
            heightRate = heightin;
            height = getResizeHeight();
        } else
            height = (int) heightin;

        // The dimensions must be computed first, since init receives them together with the hint
        // view.
        paintView.init(width, height, "", showwritehintView);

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
        btn_title_change = (ImageButton) findViewById(R.id.btn_title_change);
        mSettingView = (CircleView) findViewById(R.id.btn_setting);

        btn_title_back.setOnClickListener(this);
        btn_title_backwrite.setOnClickListener(this);
        btn_title_pen.setOnClickListener(this);
        btn_title_brush.setOnClickListener(this);
        btn_title_eraser.setOnClickListener(this);
        btn_title_change.setOnClickListener(this);
        mSettingView.setOnClickListener(this);

        // The saved pen level and colour are loaded into the shared PenConfig values. They are
        // then mirrored on the settings circle so it shows the current pen.
        PenConfig.PAINT_SIZE_LEVEL = PenConfig.getPaintTextLevel(this);
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(this);
        mSettingView.setPaintColor(PenConfig.PAINT_COLOR);
        mSettingView.setRadiusLevel(PenConfig.PAINT_SIZE_LEVEL);

        tvSn = (TextView) findViewById(R.id.tv_sn);
        tvOrgan = (TextView) findViewById(R.id.tv_organ);
        tvOrganLevel = (TextView) findViewById(R.id.tv_organ_level);
        tvOrganOldAddress = (TextView) findViewById(R.id.tv_organ_old_address);
        tvApplyPeople = (TextView) findViewById(R.id.tv_apply_people);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvEnclosure = (TextView) findViewById(R.id.tv_enclosure);
        rvPublic = (RecyclerView) findViewById(R.id.rv_public);
        llPublicRepair = (LinearLayout) findViewById(R.id.ll_public_repair);
        paintView = (PaintView) findViewById(R.id.paint_view);
        showwritehintView = (TextView) findViewById(R.id.showwritehint);
        ivPass = (ImageView) findViewById(R.id.iv_pass);
        ivFail = (ImageView) findViewById(R.id.iv_fail);
        // Cancel and submit are only wired as click targets; they are not kept as fields.
        SignBigButton tvCancel = (SignBigButton) findViewById(R.id.cancel);
        SignBigButton tvSubmit = (SignBigButton) findViewById(R.id.submit);

        tvCancel.setSituation(4);
        tvSubmit.setSituation(1);


        ivPass.setOnClickListener(this);
        ivFail.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        paintView.setBackgroundColor(Color.WHITE);
        // Registers for step notifications, which onOperateStatusChanged currently ignores.
        paintView.setStepCallback(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.sign_use_house_repair_plan_check_activity;
    }

    /**
     * Nothing on this screen depends on canvas step changes.
     */
    @Override
    public void onOperateStatusChanged() {

    }

    /**
     * Every clickable view shares this listener, and the view id selects the action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.iv_pass) {
            // The pass and fail images act as a radio pair: selecting one resets the other and
            // updates isPassFlag.
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            isPassFlag = true;
        } else if (id == R.id.iv_fail) {
            ivPass.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            ivFail.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            isPassFlag = false;
        } else if (id == R.id.btn_title_backwrite) {
            paintView.undo();
        } else if (id == R.id.btn_title_pen) {
            // Pen and brush both select pen type 0; they differ only in the icon shown.
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.mark_pen_sel);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id == R.id.btn_title_brush) {
            paintView.setPenType(0);
            btn_title_pen.setImageResource(R.mipmap.sign_mark_pen_line);
            btn_title_eraser.setImageResource(R.mipmap.eraser_nor);
        } else if (id == R.id.btn_title_eraser) {
            // Pen type 1 is used for the eraser, and the pen icon is switched to its unselected
            // state.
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
            // Flips between pen-only and finger drawing based on the canvas's current mode, and
            // swaps the toolbar icon to match.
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
     * A null result shows the failure toast and closes without posting any event, so listeners
     * hear nothing.
     */
    @Override
    public void success(HandResult mHandResult) {
        if (mHandResult != null) {
            // The status update runs on its own thread so the network call stays off the UI
            // thread. The event below is posted without waiting for it to finish.
            new Thread() {
                @Override
                public void run() {
                    MySignRequestUtil.postUpdateHandWritingStatus(HouseRepairPlanCheckActivity.this, token, mHandResult.getSignId(), getString(R.string.apptype), realName, authId, staffId, postId, true, mUrl);
                }
            }.start();
            ZkmlSignCheckFinishEvent event = new ZkmlSignCheckFinishEvent();
            event.setPicUrl(mHandResult.getPicUrl());
            event.setTaskStatus(isPassFlag);
            // The id is set only when a bean was parsed, so listeners may receive an event with no
            // id.
            if (houseRepairPlanCheckBean != null) {
                event.setId(houseRepairPlanCheckBean.getId());
            }
            EventBus.getDefault().post(event);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Unlike success, this only shows a toast and keeps the screen open, so the user can submit
     * again. A null message falls back to the generic failure text.
     */
    @Override
    public void failure(Throwable e, String message) {
        Toast.makeText(this, message != null ? message : getString(R.string.checkfailue), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both callbacks update the canvas and the settings circle together so they stay in sync. The
     * chosen size position indexes PaintSettingWindow.PEN_SIZES.
     */
    private void showPaintSettingWindow() {
        PaintSettingWindow mSettingWindow = new PaintSettingWindow(this);
        mSettingWindow.setSettingListener(new PaintSettingWindow.OnSettingListener() {
            @Override
            public void onColorSetting(int color) {
                paintView.setPaintColor(color);
                mSettingView.setPaintColor(color);
            }

            @Override
            public void onSizeSetting(int position) {
                mSettingView.setRadiusLevel(position);
                paintView.setPaintWidth(PaintSettingWindow.PEN_SIZES[position]);
            }
        });
        // The content view is measured before the window is shown, using the window's own width
        // and height as limits.
        View contentView = mSettingWindow.getContentView();
        contentView.measure(SystemUtil.makeDropDownMeasureSpec(mSettingWindow.getWidth()),
                SystemUtil.makeDropDownMeasureSpec(mSettingWindow.getHeight()));
        mSettingWindow.popAtBottomLeft();

        // Anchored to the settings circle and shifted 400 px to the left.
        mSettingWindow.showAsDropDown(mSettingView, -400, 0);
    }

    /**
     * The second argument is this activity, which implements HandWritRefreshInterface, and the
     * canvas itself is passed along with the plan JSON. Any exception is only printed, so the user
     * gets no feedback in that case.
     */
    private void submit() {
        try {
            String appType = getString(R.string.sign_house_apptype);
            String metaplasiacSign = getString(R.string.sign_maintenance_plan);
            MySignRequestUtil.postHandWritingMsg(this, this, token, authId, staffId, realName, businessNo, appType, userName, metaplasiacSign, signNodeName, objectStr, postId, paintView, mUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
