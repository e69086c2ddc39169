/*
 * Receives JPush events. Every callback logs its own name at error level under the tag
 * MyJPushMessageService and then hands the event to the base receiver. Only the
 * notification-opened callback does more: after the base call it opens a page chosen by an
 * AppHelper.isEmpty check, then clears the launcher badge. Tag and alias results from JpushUtil,
 * all sent with sequence 0, arrive in onTagOperatorResult and onAliasOperatorResult and are only
 * logged.
 */
package com.solvoro.base.project.pushmodule;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;

import unnamed.AppHelper;
import unnamed.WebNavigator;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Only the callback name is logged; the message content is left to the base receiver.
        LogUtils.e("MyJPushMessageService","onMessage");
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        LogUtils.e("MyJPushMessageService", "onNotifyMessageOpened");
        super.onNotifyMessageOpened(context, message);
        // 从通知打开
        if (!AppHelper.isEmpty(""))
            WebNavigator.getInstance().openPage("", "", true);
        else {
            Bundle extras = new Bundle();
            extras.putBoolean("frompush", true);
            WebNavigator.getInstance().openHome(extras, true);
        }
        // Runs after either branch, so opening any notification resets the badge count to 0.
        JPushInterface.setBadgeNumber(context,0);
    }


    @Override
    public void onInAppMessageShow(Context context, NotificationMessage message) {
        LogUtils.e("MyJPushMessageService", "onInAppMessageShow");
        super.onInAppMessageShow(context, message);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtils.e("MyJPushMessageService", "onNotifyMessageArrived");
        super.onNotifyMessageArrived(context, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogUtils.e("MyJPushMessageService", "onNotifyMessageDismiss");
        super.onNotifyMessageDismiss(context, message);
    }

    @Override
    public void onRegister(Context context, String s) {
        LogUtils.e("MyJPushMessageService", "onRegister");
        // The registration value in s is passed on to the base receiver but not logged.
        super.onRegister(context, s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        LogUtils.e("MyJPushMessageService", "onConnected");
        super.onConnected(context, b);
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage message) {
        LogUtils.e("MyJPushMessageService", "onInAppMessageClick");
        super.onInAppMessageClick(context, message);
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
        LogUtils.e("MyJPushMessageService", "onNotifyMessageUnShow");
        super.onNotifyMessageUnShow(context, message);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.e("MyJPushMessageService", "onTagOperatorResult");
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.e("MyJPushMessageService", "onAliasOperatorResult");
        super.onAliasOperatorResult(context, jPushMessage);
    }


}
