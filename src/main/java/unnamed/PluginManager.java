/*
 * One shared instance does all the work. It keeps no state, so callers hold each loaded module
 * object themselves and pass it to every later call. A caller first loads a module by class name
 * and then uses the named wrappers; each wrapper fixes the module's method name and argument order
 * and goes through call. A null module, an absent method or a failing invocation is logged and
 * becomes a null result, so the wrappers that return values give null or false instead of
 * throwing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Loads the optional modules (push, statistics, location, update, meeting, ...) by class name, so
 * the app runs without the ones a build leaves out, and calls them by method name: a module that
 * is missing, or lacks the method, makes the call do nothing.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /** The module's shared instance (its static getInstance()), a new one, or null when absent. */
    public Object loadPlugin(String className) {
        // Any failure here is caught as Throwable and logged, and null is returned; this covers an
        // unknown class as well as a getInstance or constructor that throws.
        try {
            Class<?> type = Class.forName(className);
            try {
                // getMethod finds only a public getInstance, inherited ones included. invoke(null)
                // needs it to be static, because a non-static one throws and ends in the null
                // path.
                return type.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
                // Used when no public getInstance exists: the no-argument constructor, which must
                // exist and be accessible.
                return type.getDeclaredConstructor().newInstance();
            }
        } catch (Throwable e) {
            Log.w(TAG, "plugin not available: " + className);
            return null;
        }
    }

    /** Calls the module's public method of that name and argument count; null if there is none. */
    public Object call(Object plugin, String method, Object... args) {
        if (plugin == null) {
            return null;
        }
        for (Method m : plugin.getClass().getMethods()) {
            // Matching uses only the name and the argument count, not the types, and getMethods
            // has no fixed order. With two overloads of the same count, either may be picked, and
            // a type mismatch then fails in invoke and yields null.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    // Only the first match is tried. Reflection unboxes wrapper arguments, such as
                    // the Integer and Boolean passed by the wrappers below, into int and boolean
                    // parameters.
                    return m.invoke(plugin, args);
                } catch (Throwable e) {
                    Log.w(TAG, method + " failed", e);
                    return null;
                }
            }
        }
        Log.w(TAG, plugin.getClass().getName() + " has no " + method);
        return null;
    }

    public void initTj(Object plugin, Application application, boolean agreed) {
        call(plugin, "setAuthorizedState", application, agreed);
    }

    public void startTj(Object plugin, Application application) {
        call(plugin, "autoTrace", application);
    }

    public void preInitPush(Object plugin, Application application) {
        // Push setup uses two module methods: preInitPush reaches initNoPrivacy, while initPlugin
        // and startPlugin both reach initWithPrivacy.
        registerPush(plugin, application);
    }

    public void initPlugin(Object plugin, Context context) {
        initPush(plugin, context);
    }

    public void startPlugin(Object plugin, Context context) {
        initPush(plugin, context);
    }

    public void bind(Object plugin, Context context, String phone) {
        // bind reaches the module's addTags with the phone as the tag, while setAlias goes through
        // bindPhone to the module's setAlias.
        bindPush(plugin, context, phone);
    }

    public void setAlias(Object plugin, Context context, String alias) {
        bindPhone(plugin, context, alias);
    }

    public void deleteAlias(Object plugin, Context context) {
        call(plugin, "deleteAlias", context);
    }

    public void cleanTags(Object plugin, Context context) {
        call(plugin, "cleanTags", context);
    }

    /**
     * This overload only forwards privacy consent to setAgreePrivacy; the overload that takes a
     * coordinate type calls the module's initLocation.
     */
    public void initLocation(Object plugin, boolean agreed) {
        call(plugin, "setAgreePrivacy", agreed);
    }

    public void initUpdate(Object plugin, Application application) {
        call(plugin, "updateInit", application);
    }

    public void initMeeting(Object plugin, Application application) {
        call(plugin, "init", application);
    }

    public Object createInstance(String className) {
        return loadPlugin(className);
    }

    public boolean hasNewVersion(Object plugin, Context context) {
        // True only when the module returns Boolean.TRUE; a missing module, a missing method or a
        // failure reads as no new version.
        return Boolean.TRUE.equals(call(plugin, "findNewVersion", context));
    }

    public void setDialogMargin(Object plugin, Context context, float margin) {
        call(plugin, "setHorizontalSpace", context, margin);
    }

    public void checkUpdate(Object plugin, Context context, boolean isForce, String url) {
        call(plugin, "checkUpdate", context, isForce, url);
    }

    public void onActivityResult(Object plugin, int requestCode, int resultCode, Context context) {
        call(plugin, "dealUpdateActivityResult", requestCode, resultCode, context);
    }

    public android.graphics.Bitmap createQrCode(Object plugin, String content, int width, int height) {
        // The cast lets a null result through, so a missing module yields a null bitmap.
        return (android.graphics.Bitmap) call(plugin, "buildBitmap", content, width, height);
    }

    /** Opens the scan module's camera screen; its result comes back to the activity (requestCode). */
    public void invokeScan(Object plugin, android.app.Activity activity, int requestCode) {
        call(plugin, "startScan", activity, requestCode);
    }

    public Object getPlugin(String className) {
        return loadPlugin(className);
    }

    public Object newInstance(String className) {
        return loadPlugin(className);
    }

    public Object loadClass(String className) {
        return loadPlugin(className);
    }

    /**
     * configure and setDialogWidth are further names for setDialogMargin and pass the margin
     * unchanged to setHorizontalSpace.
     */
    public void configure(Object plugin, Context context, float margin) {
        setDialogMargin(plugin, context, margin);
    }

    public void setDialogWidth(Object plugin, Context context, float margin) {
        setDialogMargin(plugin, context, margin);
    }

    public void startScan(Object plugin, android.app.Activity activity, int requestCode) {
        invokeScan(plugin, activity, requestCode);
    }

    /** The text the scan module read from the scan screen's result. */
    public String parseScanResult(Object plugin, android.content.Intent data) {
        // A missing module or method returns null; a result that is not a String would fail this
        // cast with ClassCastException.
        return (String) call(plugin, "getShowResult", data);
    }

    /** Location module: coordinate type (bd09ll/gcj02), a fix every 2 s, not as a foreground service. */
    public void initLocation(Object plugin, Context context, String coorType) {
        call(plugin, "initLocation", context, coorType, 2000, false);
    }

    public void startLocation(Object plugin, Object listener) {
        call(plugin, "startLocation", listener);
    }

    public void stopLocation(Object plugin) {
        call(plugin, "stopLocation");
    }

    /**
     * release only unregisters the location listener; it does not call stopLocation.
     */
    public void release(Object plugin) {
        call(plugin, "unRegisterLocationListener");
    }

    /** Pay module: Alipay with the server's signed order string. */
    public void payWithSign(Object plugin, android.app.Activity activity, String sign, PayCallback callback) {
        call(plugin, "openAliPay", activity, sign, callback);
    }

    public void payWithWeChat(Object plugin, android.app.Activity activity, String appId, String partnerId, String prepayId,
                              String packageValue, String nonceStr, String timeStamp, String sign) {
        // All WeChat order fields are passed through as strings, in this order and unchanged.
        call(plugin, "openWxPay", activity, appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
    }

    /** Pay module: opens the WeChat mini program with that id. */
    public void payById(Object plugin, android.app.Activity activity, String id) {
        call(plugin, "openMiniProgram", activity, id);
    }

    public void registerPush(Object plugin, Context context) {
        call(plugin, "initNoPrivacy", context);
    }

    public void initPush(Object plugin, Context context) {
        call(plugin, "initWithPrivacy", context);
    }

    public void bindPhone(Object plugin, Context context, String phone) {
        call(plugin, "setAlias", context, phone);
    }

    public void bindPush(Object plugin, Context context, String phone) {
        call(plugin, "addTags", context, phone);
    }

    public void joinMeetingByAccount(Object plugin, Context context, String account) {
        call(plugin, "joinMeetingByAccount", context, account);
    }

    public void joinByAccount(Object plugin, Context context, String account) {
        joinMeetingByAccount(plugin, context, account);
    }

    public void startMeeting(Object plugin, android.app.Activity activity) {
        call(plugin, "startMeeting", activity);
    }

    public void prepare(Object plugin, android.app.Activity activity) {
        startMeeting(plugin, activity);
    }

    public String getScanResult(Object plugin, android.content.Intent data) {
        return parseScanResult(plugin, data);
    }
}
