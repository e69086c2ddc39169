/*
 * Shared, lazily created object that passes statistics calls straight to Baidu's StatService:
 * automatic tracing, the authorisation state, and custom events identified by an id and a label.
 */
package com.solvoro.base.project.baidutjmodule;

import android.content.Context;

import com.baidu.mobstat.StatService;

import unnamed.StatisticsClient;

public class BaiduTjUtil implements StatisticsClient {

    private static BaiduTjUtil instance = null;

    public static BaiduTjUtil getInstance() {
        if (instance == null) {
            instance = new BaiduTjUtil();
        }
        return instance;
    }

    @Override
    public void autoTrace(Context context) {
        // The two fixed flags, true then false, are passed through unchanged; callers cannot
        // choose them.
        StatService.autoTrace(context, true, false);
    }

    @Override
    public void setAuthorizedState(Context context, boolean isLog) {
        StatService.setAuthorizedState(context, isLog);
    }

    @Override
    public void onEvent(Context context, String id, String label) {
        StatService.onEvent(context, id, label);
    }
}
