/*
 * Gathers the library's fixed values as interface constants. These are server base addresses,
 * relative endpoint paths that the Retrofit interface joins to a base address, two master public
 * keys kept as hexadecimal text, a timeout, and pen drawing parameters. Static imports expose them
 * without qualification.
 */
package com.solvoro.sm9library.constant;

import android.graphics.Color;

public interface SecurityConstant {

    // 内网测试服务器
    String IPCONFIG_SIGN_TEST = "http://10.5.4.99:20880";

    // 内网测试服务器
    static final String IPCONFIG_SM_TEST = "http://10.5.4.157:8080";

    // 外网服务器
    static final String IPCONFIG_SIGN_ONLINE = "http://203.0.113.29:50017";
    // 外网服务器
    static final String IPCONFIG_SM = "http://security.keyserver.example:40024";

    //升级app使用的链接
    static final String UPDATE_URL = "http://static.update-server.example:88";
    static final String UPDATE_APP = "/app/AiNote/ainote.xml";

    static final String BIND_STATUS = "/device/bind/status";//设备绑定状态查询
    static final String BIND_DEVICE = "/device/bind";//设备绑定
    static final String UNBIND_DEVICE = "/device/unbind";//设备解绑

    /**
     * 密钥下载
     */
    String DOWNLOAD_ENCYPTPRIVATEKEY = "/key-manager-center/KMC/querySM2Key";
    /**
     * Both key-download paths share the key-manager prefix, and ApiUrl posts JSON bodies to each.
     */
    String DOWNLOAD_PUBLICKEY = "/key-manager-center/KMC/querySM2KeyPublic";

    /**
     * 笔迹认证、文档认证
     */
    public static final String MASTER_ENCRYPT_PUBLIC_KEY = "00787ED7B8A51F3AB84E0A66003F32DA5C720B17ECA7137D39ABC66E3C80A892FF769DE61791E5ADC4B9FF85A31354900B202871279A8C49DC3F220F644C57A7B1";
    public static final String MASTER_SIGN_PUBLIC_KEY = "0129DBA116152D1F786CE843ED24A3B573414D2177386A92DD8F14D65696EA5E329F64080B3084F733E48AFF4B41B565011CE0711C5E392CFB0AB1B6791B94C40841E00A53DDA532DA1A7CE027B7A46F741006E85F5CDFF0730E75C05FB4E3216D69850938ABEA0112B57329F447E3A0CBAD3E2FDB1A77F335E89E1408D0EF1C25";

    static final String SUBMIT_HANDWRITING = "/handwriting/msg";

    /**
     * 笔迹认证结果查询
     */
    public static final String SIGN_CHECK = "/sign/check";
    /**
     * 笔迹认证回传证书
     */
    public static final String SIGN_UPDATE = "/sign/update";

    /**
     * 超时时间
     */
    int DEFAULT_TIME = 10;

    static final int STROKE_TYPE_ERASER = 0;
    static final int STROKE_TYPE_PEN = 1;

    /**
     * Color.parseColor runs once, when the interface is initialized; a six-digit "#000000" gets
     * full alpha and yields 0xFF000000, opaque black.
     */
    static final int PEN_CORLOUR = Color.parseColor("#000000");//画笔颜色

    static final float WIDTH_THRES_MAX = 10.0f;//笔触宽度最大值
    static final float DIS_VEL_CAL_FACTOR = 0.02f;//宽度计算参数
    static final float PEN_WIDTH = 50.0f;//画笔宽度 50

    static final int STEPFACTOR = 10;
}
