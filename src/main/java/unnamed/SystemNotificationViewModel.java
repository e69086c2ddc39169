/*
 * Keeps the three notification switches in one SwitchModel, shared through switchModelData and
 * saved under switch_json. loadSwitchInfo fetches the model and stores it. Each setter goes
 * through update, which changes the shown value at once and posts that one key; the reply then
 * either saves the model or puts the old value back.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.SwitchModel;
import com.solvoro.base.project.library.base.BaseObserver;
import com.solvoro.base.project.library.base.BaseViewModel;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.zhouyou.http.EasyHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息通知设置（语音、消息、日程开关）：从服务器读取开关，存入 SP switch_json，
 * 切换时逐项提交（与 MessageNotifyActivity 同一接口，switchKey/switchValue YES|NO）。
 */
public class SystemNotificationViewModel extends BaseViewModel {

    private static final String PATH = "workbench/user-info/app-user-switch";

    public final MutableLiveData<SwitchModel> switchModelData = new MutableLiveData<>();
    /**
     * This is the same object as switchModelData, so observing either one sees the same values.
     */
    public final MutableLiveData<SwitchModel> switchLiveData = switchModelData;

    public void loadSwitchInfo() {
        EasyHttp.get(PATH).baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .execute(new ApiCallback<CustomApi<SwitchModel>, SwitchModel>(new BaseObserver<SwitchModel>(false, this) {
                    @Override
                    public void onNext(SwitchModel model) {
                        // A null model leaves both the shown and the saved model unchanged.
                        if (model != null) {
                            store(model);
                        }
                    }
                }) {
                });
    }

    public void requestData() {
        loadSwitchInfo();
    }

    public void updateVoiceFlag(boolean on) {
        update("voiceFlag", on);
    }

    public void setMessageFlag(boolean on) {
        update("messageFlag", on);
    }

    public void setScheduleFlag(boolean on) {
        update("scheduleFlag", on);
    }

    /**
     * Example: messageFlag is "NO" and the user turns it on. value is "YES" and old is "NO", so
     * the switch shows YES at once and the post sends switchKey=messageFlag and switchValue=YES.
     */
    private void update(String key, boolean on) {
        String value = on ? "YES" : "NO";
        // The model may be the live value itself, so put changes it in place before setValue
        // republishes it.
        SwitchModel shown = current();
        String old = put(shown, key, value);
        // A switch set from the model already shows the model's value: nothing to send.
        if (value.equals(old)) {
            return;
        }
        // The model holds what the switches show, so a reply sets no other switch back.
        switchModelData.setValue(shown);
        Map<String, Object> params = new HashMap<>();
        params.put("authId", SPUtils.getInstance("user_info_car").getString("auth_id"));
        params.put("switchKey", key);
        params.put("switchValue", value);
        EasyHttp.post(PATH).baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(GsonUtils.toJson(params))
                .execute(new ApiCallback<CustomApi<String>, String>(new BaseObserver<String>(false, this) {
                    @Override
                    public void onNext(String reply) {
                        Map<String, Object> map = AppHelper.parseRandomCodeToMap(reply);
                        // Only the string "true" counts as success. On success the key is set
                        // again on the current model, and the model is saved to SP.
                        if (map != null && "true".equals(map.get("success"))) {
                            SwitchModel model = current();
                            put(model, key, value);
                            store(model);
                        } else if (map != null) {
                            ToastHelper.getInstance().show(EasyHttp.getContext(), AppHelper.nullToEmpty((String) map.get("message")));
                            SwitchModel model = current();
                            put(model, key, old);
                            switchModelData.setValue(model);
                        }
                    }
                }) {
                });
    }

    /** Sets one key of the model; returns the value it had. */
    private static String put(SwitchModel model, String key, String value) {
        // Only the three known keys are passed here; any other key would read scheduleFlag and set
        // nothing.
        String old = "voiceFlag".equals(key) ? model.voiceFlag : "messageFlag".equals(key) ? model.messageFlag : model.scheduleFlag;
        if ("voiceFlag".equals(key)) model.voiceFlag = value;
        if ("messageFlag".equals(key)) model.messageFlag = value;
        if ("scheduleFlag".equals(key)) model.scheduleFlag = value;
        return old;
    }

    private SwitchModel current() {
        SwitchModel model = switchModelData.getValue();
        if (model == null) {
            String json = SPUtils.getInstance("user_info_car").getString("switch_json");
            // This is used only when no model has been published yet: the saved JSON if present,
            // otherwise an empty SwitchModel.
            model = AppHelper.isBlank(json) ? null : GsonUtils.fromJson(json, SwitchModel.class);
        }
        return model != null ? model : new SwitchModel();
    }

    private void store(SwitchModel model) {
        SPUtils.getInstance("user_info_car").put("switch_json", GsonUtils.toJson(model));
        switchModelData.setValue(model);
    }
}
