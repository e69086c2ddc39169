/*
 * Empty subclass of JPush's JCommonService; all behavior is inherited.
 */
package com.solvoro.base.project.pushmodule;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
