/*
 * Declares the payment entry points an activity calls. Only openAliPay takes a PayCallback for its
 * result; the others return nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * 支付组件（PayUtil）对外提供的能力：微信授权、微信支付、小程序、支付宝支付
 */
public interface WeChatAuthService {

    void getWXAuthCode(Activity activity);

    void openAliPay(Activity activity, String content, PayCallback mPayResultListener);

    void openMiniProgram(Activity activity, String userName);

    void openWxPay(Activity activity, String mAppId, String mPartnerId, String mPrepayId, String mPackage,
                   String mNonceStr, String mTimeStamp, String mSign);
}
