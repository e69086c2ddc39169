package com.solvoro.base.project.library.api;

/**
 * 微信支付结果事件（WXPayEntryActivity 收到 BaseResp 后发出，errCode：0 成功，-1 失败，-2 取消）
 */
public class WxPayResultEvent {

    private final int resultCode;

    public WxPayResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
