/*
 * Collects the string names that page script and native code use to identify bridge handlers and
 * events. Each value must match the handlerName a message carries exactly, including case.
 * Defining a name here registers nothing: JsApiManager registers config and checkJsApi by these
 * constants and registers action handlers from the action_name string array resource. READY_EVENT,
 * ERROR_EVENT, CONFIG_EVENT and CHECK_JS_API are not final, so reassigning one changes the name
 * used from then on, while a handler already registered under the old value keeps that key. The
 * final constants are compile-time constants, copied into the classes that use them when those
 * classes compile.
 */
package com.zenderen.androidbridge;

/**
 * js api 接口名称集合
 */
public class JsApiNames {

    /**
     * 打开链接
     */
    public static final String OPEN_LINK = "openLink";

    /**
     * 检查app新版本并更新
     */
    public static final String CHECK_APP_VERSION_UPDATE = "checkAppVersionUpdate";

    /**
     * 跳转登录页面
     */
    public static final String PUSH_TO_LOGIN = "pushToLogin";

    /**
     * jsbridge准备就绪事件
     */
    public static String READY_EVENT = "ready";
    /**
     * jsbridge配置失败事件
     */
    public static String ERROR_EVENT = "error";
    /**
     * jsbridge config event
     */
    public static String CONFIG_EVENT = "config";

    /**
     * 获取微信授权码
     */
    public static final String GET_WX_AUTH_CODE = "getWXAuthCode";

    /**
     * 检查jsapi方法是否可用
     */
    public static String CHECK_JS_API = "checkJsApi";

    /**
     * 检查是否安装微信
     */
    public static final String CHECK_WX_APP_INSTALLED = "checkWXAppInstalled";

    /**
     * 打开系统浏览器打开网页
     */
    public static final String OPEN_SYSTEM_BROWSER = "openSystemBrowser";

    /**
     * 关闭当前使用原生容器加载的webview
     */
    public static final String CLOSE_WINDOW = "closeWindow";

    /**
     * native页面刷新
     */
    public static final String REFRESH_NATIVE = "refreshNative";

    /**
     * 跳转到某些特定native
     */
    public static final String PUSH_NATIVE_PAGE = "pushNativePage";

    /**
     * 原生分享
     */
    public static final String CHOOSE_NATIVE_SHARE = "chooseNativeShare";

    /**
     * 显示导航栏
     */
    public static final String SHOW_TITLE_BAR = "showTitleBar";

    /**
     * 隐藏导航栏
     */
    public static final String HIDE_TITLE_BAR = "hideTitleBar";

    /**
    * 打开内部应用
    */
    public static final String OPEN_INNER_APPLICATION = "openInnerApplication";

    /**
     * 保存图片到图库
     */
    public static final String SAVE_TO_ALBUM = "saveToAlbum";

    /**
     * 发送文本消息
     */
    public static final String SEND_TEXT_MESSAGE = "sendTextMessage";

    /**
     * 发起微信支付
     */
    public static final String CHOOSE_WX_PAY = "chooseWXPay";

    /**
     * 获取设备信息
     */
    public static final String GET_DEVICE_INFO = "getDeviceInfo";

    /**
     * 保存文件
     */
    public static final String SAVE_FILE = "saveFile";

    /**
     * 打开系统通话
     */
    public static final String MAKE_PHONE_CALL = "makePhoneCall";

    /**
     * 选择图片
     */
    public static final String CHOOSE_IMAGE = "chooseImage";

    /**
     * 选择文件
     */
    public static final String CHOOSE_FILE = "chooseFile";

    /**
     * 打开附件（本地文件预览）
     */
    public static final String OPEN_ATTACHMENT = "openAttachment";

    /**
     * 开始录音
     */
    public static final String START_RECORD = "startRecord";
    /**
     * 停止录音
     */
    public static final String STOP_RECORD = "stopRecord";
    /**
     * 暂停录音
     */
    public static final String PAUSE_RECORD = "pauseRecord";
    /**
     * 暂停播放语音
     */
    public static final String PAUSE_VOICE = "pauseVoice";
    /**
     * 继续录音
     */
    public static final String CONTINUE_RECORD = "continueRecord";
    /**
     * 播放语音
     */
    public static final String PLAY_VOICE = "playVoice";
    /**
     * 继续播放语音
     */
    public static final String CONTINUE_VOICE = "continueVoice";
    /**
     * 停止播放语音
     */
    public static final String STOP_VOICE = "stopVoice";
    /**
     * 设备振动
     */
    public static final String VIBRATE_DEVICE = "vibrateDevice";
    /**
     * 获取屏幕亮度
     */
    public static final String GET_SCREEN_BRIGHTNESS = "getScreenBrightness";
    /**
     * 设置屏幕亮度
     */
    public static final String SET_SCREEN_BRIGHTNESS = "setScreenBrightness";
    /**
     * 设置屏幕常亮
     */
    public static final String KEEP_SCREEN_BRIGHTNESS_ON = "keepScreenBrightnessOn";
    /**
     * 设置屏幕关闭常亮
     */
    public static final String CLOSE_SCREEN_BRIGHTNESS_OFF = "closeScreenBrightnessOff";

    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "getUserInfo";

    /**
     * 获取app信息
     */
    public static final String GET_APP_INFO = "getAppInfo";

    /**
     * 获取app授权设置(拍照、相册、定位等native权限授权的设置)
     */
    public static final String GET_APP_AUTHORIZE_SETTING = "getAppAuthorizeSetting";

    /**
     * 获取经纬度
     */
    public static final String GET_LOCATION = "getLocation";
    /**
     * 打开系统设置
     */
    public static final String OPEN_SYSTEM_SETTING = "openSystemSetting";
    /**
     * 打开地图展示位置
     */
    public static final String OPEN_LOCATION = "openLocation";
    /**
     * 请求授权
     */
    public static final String REQUEST_PERMISSION = "requestPermission";
    /**
     * 操作本地存储
     */
    public static final String OPERATE_STORAGE = "operateStorage";

    /**
     * 人脸验证
     */
    public static final String OPEN_FACE_VERIFY = "openFaceVerify";

    /**
     * Value openGestureVerify. The page reaches native code with it only if a handler is
     * registered under exactly this string, and checkJsApi reports true for it only in that case.
     */
    public static final String OPEN_GESTURE_VERIFY = "openGestureVerify";

    /**
     * Value openFingerPrintVerify, with a capital P; openFingerprintVerify does not match.
     * Changing the value means recompiling the classes that refer to this constant, since the
     * value is copied into them.
     */
    public static final String OPEN_FINGER_PRINT_VERIFY = "openFingerPrintVerify";

    /**
     * 选择常用地址
     */
    public static final String CHOOSE_OFTEN_USE_ADDRESS = "chooseOftenUseAddress";

    /**
     * 跳转列表带附件
     */
    public static final String PUSH_TO_ATTACHMENTS_LIST = "pushToAttachmentsList";

    /**
     * 跳转公车申请
     */
    public static final String PUSH_TO_GOV_CAR_APPLY = "pushToGovCarApply";

    /**
     * 跳转差旅申请
     */
    public static final String PUSH_TO_GLOBAL_TRAVEL = "pushToGlobalTravel";

    /**
     *  常用公车事由
     */
    public static final String CHOOSE_OFTEN_USE_CAR_REASON = "chooseOftenUseCarReason";

    /**
     *  常用公车备注
     */
    public static final String CHOOSE_OFTEN_USE_CAR_REMARK = "chooseOftenUseCarRemark";

    /**
     * 选择用车申请人
     */
    public static final String CHOOSE_USE_CAR_PERSON = "chooseUseCarPerson";

    /**
     * 选择任意申请人
     */
    public static final String CHOOSE_APPLY_PERSON = "chooseApplyPerson";

    /**
     *  跳转到订单列表
     */
    public static final String PUSH_TO_ORDER_LIST = "pushToOrderList";

    /**
     * Value pushToAuthentication. JsApiManager forwards it to NativeApiHandler only if the
     * action_name array lists this exact string.
     */
    public static final String PUSH_TO_AUTHENTICATION = "pushToAuthentication";

    /**
     * 展示本地通知
     */
    public static final String SHOW_LOCAL_NOTIFY = "showLocalNotify";

    /**
     * 扫描二维码
     */
    public static final String SCAN_QR_CODE = "scanQRCode";
    /**
     * 选择地址
     */
    public static final String CHOOSE_ADDRESS = "chooseAddress";

    /**
     * 发起支付宝支付
     */
    public static final String CHOOSE_ALI_PAY = "chooseAliPay";


    /**
     * 获取原生签名
     */
    public static final String GET_NATIVE_SIGN = "getNativeSign";


    /**
     * 打开小程序
     */
    public static final String OPEN_MINI_PROGRAM = "openMiniProgram";


    /**
     * 获取微信AppId
     */
    public static final String GET_WX_APP_ID = "getWXAppId";


    /**
     * Value goBack. Action replies build errMsg from the registered name, so a call under this
     * name yields goBack:ok, goBack:fail or goBack:cancel.
     */
    public static final String GO_BACK = "goBack";

    /**
     * 打开语音识别
     */
    public static final String START_SPEECH_RECOGNITION = "startSpeechRecognition";

    /**
     * 关闭语音识别
     */
    public static final String STOP_SPEECH_RECOGNITION = "stopSpeechRecognition";

    /**
     * 开启后台定位
     */
    public static final String START_LOCATION_UPDATE = "startLocationUpdate";

    /**
     * 停止后台定位
     */
    public static final String STOP_LOCATION_UPDATE = "stopLocationUpdate";


    /**
     * OCR识别
     */
    public static final String OCR_RECOGNITION = "ocrRecognition";

    /**
     * 设置推送通知别名
     */
    public static final String SET_PUSH_NOTIFICATION_ALIAS = "setPushNotificationAlias";

    /**
     * 清除推送通知别名
     */
    public static final String CLEAR_PUSH_NOTIFICATION_ALIAS = "clearPushNotificationAlias";

    /**
     * 强制横竖屏
     */
    public static final String CHANGE_ORIENTATION = "changeOrientation";


    /**
     * 振动反馈
     */
    public static final String IMPACT_FEEDBACK = "impactFeedback";

    /**
     * 修改状态栏颜色
     */
    public static final String CHANGE_STATUSBAR_COLOR = "changeStatusbarColor";
}
