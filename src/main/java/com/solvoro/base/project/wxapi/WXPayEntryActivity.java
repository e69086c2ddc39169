package com.solvoro.base.project.wxapi;

/**
 * 微信支付回调入口：微信把支付结果（PayResp）交给它，与 WXEntryActivity 一样经 WeChat SDK 解析后以
 * WxPayResultEvent 发出（errCode：0 成功，-1 失败，-2 取消）。
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
