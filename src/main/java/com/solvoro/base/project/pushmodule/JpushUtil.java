/*
 * Wraps JPush setup, alias and tag management, and local notifications behind PushService through
 * one lazily created shared instance. initNoPrivacy only withholds data-collection consent without
 * starting the SDK. initWithPrivacy grants consent first and then calls init.
 */
package com.solvoro.base.project.pushmodule;

import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashSet;
import java.util.Set;

import unnamed.PushService;

public class JpushUtil implements PushService {

    private static JpushUtil instance;

    public static JpushUtil getInstance() {
        if (instance == null) {
            instance = new JpushUtil();
        }
        return instance;
    }

    @Override
    public void initNoPrivacy(Context context) {
        JCollectionAuth.setAuth(context, false);
    }

    @Override
    public void initWithPrivacy(Context context) {
        JPushInterface.setDebugMode(true);
        JCollectionAuth.setAuth(context, true);
        JPushInterface.init(context);
    }

    @Override
    public void setAlias(Context context, String alias) {
        // Sequence 0 is passed for every alias and tag call here, so their results reaching the
        // receiver cannot be told apart by sequence.
        JPushInterface.setAlias(context, 0, alias);
    }

    @Override
    public void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, 0);
    }

    @Override
    public void addTags(Context context, String application) {
        // Adds a single tag, the given string, and also resets the launcher badge to 0.
        Set<String> set = new HashSet<>();
        set.add(application);
        JPushInterface.addTags(context,0, set);
        JPushInterface.setBadgeNumber(context,0);
    }

    @Override
    public void cleanTags(Context context) {
        JPushInterface.cleanTags(context,0);
    }

    @Override
    public void addLocalNotification(Context context, String title, String content,String extras) {
        JPushLocalNotification localNotification = new JPushLocalNotification();
        localNotification.setBuilderId(0);
        localNotification.setContent(content);
        localNotification.setTitle(title);
        // The id is the current time in seconds, so two notifications added within the same second
        // share an id; the broadcast time is now, so it is due at once.
        localNotification.setNotificationId(System.currentTimeMillis() / 1000);
        localNotification.setBroadcastTime(System.currentTimeMillis());
        localNotification.setExtras(extras);
        JPushInterface.addLocalNotification(context, localNotification);
    }

}
