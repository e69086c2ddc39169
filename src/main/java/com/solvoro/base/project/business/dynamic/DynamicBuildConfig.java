/*
 * Holds fixed build facts for this module as compile-time constants: its application id, a release
 * build type with debugging off, and a version code and name.
 */
package com.solvoro.base.project.business.dynamic;

/**
 * 动态资讯模块构建信息
 */
public final class DynamicBuildConfig {
    public static final String APPLICATION_ID = "com.solvoro.base.project.business.dynamic";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 121;
    public static final String VERSION_NAME = "4.3.6";
}
