/*
 * Starts WeChat login, WeChat Pay, WeChat mini-program launches and Alipay payments for an
 * activity through one lazily created shared instance behind WeChatAuthService. Each WeChat
 * request goes out through a freshly created IWXAPI held in api, and its result is not handled in
 * this class. Alipay is the only result handled here: a worker thread runs the blocking payment
 * and hands the result map to mHandler. mHandler then reports success or failure to the listener
 * saved by the most recent openAliPay call.
 */
package com.solvoro.base.project.paymodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.solvoro.base.project.library.api.WxAuthResultEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.PayCallback;
import unnamed.WeChatAuthService;

public class PayUtil implements WeChatAuthService {

    private static PayUtil instance;

    public static PayUtil getInstance() {
        if (instance == null) {
            instance = new PayUtil();
        }
        return instance;
    }

    private IWXAPI api;
    /**
     * Replaced on each openAliPay call, so a result from an earlier payment that is still running
     * goes to the newest listener.
     */
    private PayCallback mPayResultListener;

    /**
     * Message code used for every Alipay result, whether the payment succeeded or not.
     */
    public static final int ALI_PAY_SUCCESS = 1;

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that first creates
     * the instance, and handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY_SUCCESS:
                    AliPayResultModel result = new AliPayResultModel((Map<String, String>) msg.obj);
                    String resultInfo = result.getMemo();
                    String resultStatus = result.getResultStatus();
                    // Only status "9000" counts as success; any other status, including a missing
                    // one, goes to onPayFailure with the memo text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (null != mPayResultListener) {
                            mPayResultListener.onPaySuccess(resultInfo);
                        }
                    } else {
                        if (null != mPayResultListener) {
                            mPayResultListener.onPayFailure(resultInfo);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void getWXAuthCode(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = AppUtils.getAppPackageName() + "_getWxLoginCode";
        if (api.isWXAppInstalled()) {
            api.sendReq(req);
        } else {
            // Without WeChat installed no request is sent; EventBus subscribers instead receive an
            // auth event with code -1 and an empty string.
            WxAuthResultEvent event = new WxAuthResultEvent(-1, "");
            EventBus.getDefault().post(event);
        }

    }

    @Override
    public void openAliPay(Activity activity, String content, PayCallback mPayResultListener) {
        this.mPayResultListener = mPayResultListener;
        // 支付
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(content, true);

                Message msg = new Message();
                msg.what = ALI_PAY_SUCCESS;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void openMiniProgram(Activity activity, String userName) {
        // Unlike the login and pay calls, this does not call registerApp before sending the
        // request.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    @Override
    public void openWxPay(Activity activity, String mAppId, String mPartnerId, String mPrepayId, String mPackage, String mNonceStr, String mTimeStamp, String mSign) {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        // Fields are copied as given; the request's app id comes from mAppId, not from the id the
        // api object was created with.
        request.appId = mAppId;
        request.partnerId = mPartnerId;
        request.prepayId = mPrepayId;
        request.packageValue = mPackage;
        request.nonceStr = mNonceStr;
        request.timeStamp = mTimeStamp;
        request.sign = mSign;
        api.sendReq(request);
    }

}
