/*
 * Shows and edits three notification switches: push messages, short messages and night
 * anti-harassment. loadSwitchStates fetches the current values with a GET, sets each switch and
 * the night tip text, and then attaches the change listeners, which send every user toggle to
 * updateSwitch. updateSwitch posts the key with a YES or NO value. On success it updates
 * pushEnabled and shortMessageEnabled, which decide whether the night switch can be used. On
 * failure it sets the switch back.
 */
package com.solvoro.base.project.business.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.zkmluilibrary.view.swicth.ZkmluiSwitch;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiObserver;
import unnamed.ApiException;
import unnamed.HttpConfig;
import unnamed.AppHelper;
import unnamed.ToastHelper;
import unnamed.ApiCallback;

/**
 * Description: 消息通知页面
 */
public class MessageNotifyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected Context context;

    private LinearLayout pushMessageLayout;
    private ZkmluiSwitch pushMessageSwitch;
    private LinearLayout shortMessageLayout;
    private ZkmluiSwitch shortMessageSwitch;
    private LinearLayout nightDisturbLayout;
    private ZkmluiSwitch nightDisturbSwitch;
    private ImageView titleIcon;
    private TextView nightDisturbText;

    /**
     * Last confirmed states of the push and short-message switches. The night switch is enabled
     * only while at least one of them is true. They are set from the loaded data and after each
     * successful update.
     */
    private boolean pushEnabled;
    private boolean shortMessageEnabled;

    /**
     * Sent as switchKey, and compared in updateSwitch and setSwitchBack to tell which switch
     * changed.
     */
    private String noticePushKey = "NOTICE_PUSH_MESSAGE";
    private String shortMessageKey = "NOTICE_SHORT_MESSAGE";
    private String nightAntiHarassKey = "NIGHT_ANTI_HARASS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmy_messagenotify_activity);
        initView();
        // Runs after initView because the response handler writes to the views it finds.
        loadSwitchStates();
    }

    private void loadSwitchStates() {
        //加载switch状态
        EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/user-info/app-user-switch").headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams()).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    Map<String, Object> jsonmap = AppHelper.parseRandomCodeToMap(msg);
                    if (jsonmap != null) {
                        String success = (String) jsonmap.get("success");
                        if ("true".equals(success)) {
                            // The three rows are shown only on a successful response and hidden on
                            // a rejected one.
                            shortMessageLayout.setVisibility(View.VISIBLE);
                            pushMessageLayout.setVisibility(View.VISIBLE);
                            nightDisturbLayout.setVisibility(View.VISIBLE);
                            //解析data
                            String result = (String) jsonmap.get("data");
                            // data is parsed with parseJsonToMap, unlike the outer body, which
                            // uses parseRandomCodeToMap.
                            Map<String, Object> dataMap = AppHelper.parseJsonToMap(result);
                            if (dataMap != null) {
                                String pushSwitch = (String) dataMap.get("noticePushSwitch");
                                String shortMessage = (String) dataMap.get("noticeShortMessageSwitch");
                                String nightDisturb = (String) dataMap.get("nightAntiHarassSwitch");
                                String start = (String) dataMap.get("nightAntiStartTime");
                                String end = (String) dataMap.get("nightAntiEndTime");
                                // Only the exact string YES turns a switch on. NO, null or any
                                // other value leaves it off.
                                if (StringUtils.equals("YES", pushSwitch)) {
                                    pushMessageSwitch.setSwitchChecked(true);
                                    pushEnabled = true;
                                } else {
                                    pushMessageSwitch.setSwitchChecked(false);
                                    pushEnabled = false;
                                }

                                if (StringUtils.equals("YES", shortMessage)) {
                                    shortMessageSwitch.setSwitchChecked(true);
                                    shortMessageEnabled = true;
                                } else {
                                    shortMessageSwitch.setSwitchChecked(false);
                                    shortMessageEnabled = false;
                                }

                                if (StringUtils.equals("YES", nightDisturb)) {
                                    nightDisturbSwitch.setSwitchChecked(true);
                                } else {
                                    nightDisturbSwitch.setSwitchChecked(false);
                                }

                                // Example: push YES and short message NO gives true || false, so
                                // the night switch stays usable. With both off it is disabled, but
                                // its checked state stays as loaded.
                                if (pushEnabled || shortMessageEnabled) {
                                    nightDisturbSwitch.setSwitchEnabled(true);
                                } else {
                                    nightDisturbSwitch.setSwitchEnabled(false);
                                }

                                // If either time is blank, both go through nullToEmpty, so a null
                                // shows as empty text instead of the word null that formatting
                                // would insert.
                                if (AppHelper.isBlank(start) || AppHelper.isBlank(end)) {
                                    nightDisturbText.setText(getString(R.string.zkmlmy_night_disturb_tip, AppHelper.nullToEmpty(start),
                                            AppHelper.nullToEmpty(end)));
                                } else {
                                    nightDisturbText.setText(getString(R.string.zkmlmy_night_disturb_tip, start, end));
                                }
                            }
                        } else {
                            shortMessageLayout.setVisibility(View.GONE);
                            pushMessageLayout.setVisibility(View.GONE);
                            nightDisturbLayout.setVisibility(View.GONE);
                            String message = (String) jsonmap.get("message");
                            new ToastHelper().show(MessageNotifyActivity.this.context, message);
                        }
                        // Bound after the initial states are set, so those programmatic changes
                        // happen with no listener attached. It runs on both server outcomes, and
                        // from the catch below when handling the response throws.
                        bindSwitchListeners();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bindSwitchListeners();
                }
            }

        }) {
        });
    }

    /**
     * Each listener sends its own switch's key and new state to updateSwitch. It is called from
     * loadSwitchStates, and again on the update error path after the listeners were cleared.
     */
    private void bindSwitchListeners() {
        //绑定开关监听
        pushMessageSwitch.setOnSwitchChangeListener(new ZkmluiSwitch.OnSwitchChangeListener() {
            @Override
            public void onChecked() {
                updateSwitch(noticePushKey, true);
            }

            @Override
            public void onUnchecked() {
                updateSwitch(noticePushKey, false);
            }
        });

        shortMessageSwitch.setOnSwitchChangeListener(new ZkmluiSwitch.OnSwitchChangeListener() {
            @Override
            public void onChecked() {
                updateSwitch(shortMessageKey, true);
            }

            @Override
            public void onUnchecked() {
                updateSwitch(shortMessageKey, false);
            }
        });

        nightDisturbSwitch.setOnSwitchChangeListener(new ZkmluiSwitch.OnSwitchChangeListener() {
            @Override
            public void onChecked() {
                updateSwitch(nightAntiHarassKey, true);
            }

            @Override
            public void onUnchecked() {
                updateSwitch(nightAntiHarassKey, false);
            }
        });
    }

    /**
     * authId, orgId and phone come from the user_info_car preferences. The body is this map as
     * JSON through Gson, sent with the shared query params.
     */
    private void updateSwitch(String key, boolean checked) {
        //修改switch状态
        Map<String, String> params = new HashMap<>();
        //封装参数
        //必须参数
        params.put("authId", SPUtils.getInstance("user_info_car").getString("auth_id"));
        params.put("orgId", SPUtils.getInstance("user_info_car").getString("organid"));
        params.put("phone", SPUtils.getInstance("user_info_car").getString("phone"));
        params.put("switchKey", key);
        // YES and NO match the values the load path reads.
        if (checked) {
            params.put("switchValue", "YES");
        } else {
            params.put("switchValue", "NO");
        }
        EasyHttp.post("workbench/user-info/app-user-switch").params(HttpConfig.getInstance().getParams()).baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders()).upJson(GsonUtils.toJson(params))
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // The listeners are off while the switch is set back, so the revert sends
                        // nothing (offline it would fail and revert again).
                        pushMessageSwitch.setOnSwitchChangeListener(null);
                        shortMessageSwitch.setOnSwitchChangeListener(null);
                        nightDisturbSwitch.setOnSwitchChangeListener(null);
                        setSwitchBack(key, checked);
                        bindSwitchListeners();
                    }

                    @Override
                    public void onSuccess(String msg) {
                        try {
                            Map<String, Object> jsonmap = AppHelper.parseRandomCodeToMap(msg);
                            if (jsonmap != null) {
                                String success = (String) jsonmap.get("success");
                                String message = (String) jsonmap.get("message");
                                // The server message is toasted on both success and rejection.
                                new ToastHelper().show(MessageNotifyActivity.this.context, AppHelper.nullToEmpty(message));
                                if ("true".equals(success)) {
                                    //修改switch状态成功
                                    if (StringUtils.equals(noticePushKey, key)) {
                                        pushEnabled = checked;
                                    } else if (StringUtils.equals(shortMessageKey, key)) {
                                        shortMessageEnabled = checked;
                                    }
                                    if (pushEnabled || shortMessageEnabled) {
                                        nightDisturbSwitch.setSwitchEnabled(true);
                                    } else {
                                        nightDisturbSwitch.setSwitchEnabled(false);
                                    }

                                } else {
                                    //修改switch状态失败
                                    // On rejection the switch is set back to its previous
                                    // state. onError reverts after a network error, with
                                    // the listeners off.
                                    setSwitchBack(key, checked);
                                }
                            }
                        } catch (Exception e) {
                            // A failure while handling the response is only printed. The switch is
                            // not set back and the flags are unchanged.
                            e.printStackTrace();
                        }
                    }

                }) {
                });
    }

    /** Sets the switch of key back to the state it had before the change to checked. */
    private void setSwitchBack(String key, boolean checked) {
        // checked is the state the user moved to, so !checked restores the earlier one. A key that
        // matches none of the three changes nothing.
        if (StringUtils.equals(noticePushKey, key)) {
            pushMessageSwitch.setSwitchChecked(!checked);
        } else if (StringUtils.equals(shortMessageKey, key)) {
            shortMessageSwitch.setSwitchChecked(!checked);
        } else if (StringUtils.equals(nightAntiHarassKey, key)) {
            nightDisturbSwitch.setSwitchChecked(!checked);
        }
    }

    private void initView() {
        titleIcon = findViewById(R.id.ivTitle);
        pushMessageLayout = findViewById(R.id.llPushMessage);
        pushMessageSwitch = findViewById(R.id.swPushMessage);
        shortMessageLayout = findViewById(R.id.llMsMessage);
        shortMessageSwitch = findViewById(R.id.swMsMessage);
        nightDisturbLayout = findViewById(R.id.llNightDisturb);
        nightDisturbSwitch = findViewById(R.id.swNightDisturb);
        nightDisturbText = findViewById(R.id.tvNightDisturb);
        //点击事件
        titleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivTitle) {
            // Finishes the running instance of this activity through ActivityUtils, keyed by
            // class.
            ActivityUtils.finishActivity(MessageNotifyActivity.class);
        }
    }
}
