/*
 * Holds fixed build values: a debug switch, package and version identifiers, two hex-digit
 * strings, a feature switch, two colour strings, two config addresses and an app id, all static
 * final with no logic.
 */
package com.solvoro.base.project.library;

/**
 * 构建配置
 */
public final class LibraryBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.solvoro.base.project.library";
    public static final String BUILD_TYPE = "release";
    /**
     * VERSION_CODE is an integer and VERSION_NAME a separate text label. Each field here is a
     * constant expression, which Java copies into every class that reads it, so those classes keep
     * the old value until they are rebuilt.
     */
    public static final int VERSION_CODE = 121;
    public static final String VERSION_NAME = "4.3.6";
    public static final String HEX_VALUE_ONE = "168aaa846405a74c1b9f32a2ed96b344dd423de000ea821b68cebe09f875e9f477678261d8485e6e06bf46ea76d6da7ac0361bbb466499ffebfb12d57bce4b2818041484d9e1855f5b154ecd5ff935bf";
    public static final String HEX_VALUE_TWO = "58f3a78c5be12a9ebfcf75631af90f7c3caa96a95391d89fd18c8eff7ce5fd92f61441f995488365c60e56b13441e5d49b80ba6c88a0feb45bd1e7d435faf76db18f95bc47c7fae99f41ea97843c21fa";
    public static final boolean FEATURE_ENABLED = true;
    public static final String DEFAULT_EMPTY_TEXT = "";
    public static final String PRIMARY_COLOR = "#3370FF";
    public static final String DARK_COLOR = "#272848";
    public static final String CONFIG_URL_PRIMARY = "http://static.example:88/app" +
            "/ClientApp/ClientApp.xml";
    public static final String CONFIG_URL_BACKUP = "http://203.0.113.10:50022/app" +
            "/ClientApp/ClientApp.xml";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
