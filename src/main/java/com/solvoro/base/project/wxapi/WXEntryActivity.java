/*
 * Receives callbacks from the WeChat app through the WeChat SDK and turns login and payment
 * responses into EventBus events. It closes itself once a callback is handled, or at once when the
 * intent is not a callback.
 */
package com.solvoro.base.project.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvoro.base.project.library.LibraryBuildConfig;
import com.solvoro.base.project.library.api.WxAuthResultEvent;
import com.solvoro.base.project.library.api.WxPayResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调入口：微信登录授权的结果（SendAuth.Resp）经 WeChat SDK 解析后以 WxAuthResultEvent 发出
 * （errCode：0 成功带 code，-2 取消，-4 拒绝），微信支付结果以 WxPayResultEvent 发出，随即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument asks the SDK to check the WeChat app's signature.
        api = WXAPIFactory.createWXAPI(this, LibraryBuildConfig.WECHAT_APP_ID, true);
        // handleIntent returns false when the intent holds no WeChat callback, so the activity
        // closes instead of staying open and blank.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types post nothing. Events go to EventBus's default bus, so only
        // subscribers registered at that moment receive them.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WxAuthResultEvent(resp.errCode, ((SendAuth.Resp) resp).code));
        } else if (resp instanceof PayResp) {
            EventBus.getDefault().post(new WxPayResultEvent(resp.errCode));
        }
        finish();
    }
}
