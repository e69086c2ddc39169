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
        try {
            Class<?> type = Class.forName(className);
            try {
                return type.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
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
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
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

    public void initPush(Object plugin, Application application) {
        call(plugin, "initWithPrivacy", application);
    }

    public void preInitPush(Object plugin, Application application) {
        call(plugin, "initNoPrivacy", application);
    }

    public void initPlugin(Object plugin, Context context) {
        call(plugin, "initWithPrivacy", context);
    }

    public void startPlugin(Object plugin, Context context) {
        call(plugin, "start", context);
    }

    public void bind(Object plugin, Context context, String phone) {
        call(plugin, "bind", context, phone);
    }

    public void setAlias(Object plugin, Context context, String alias) {
        call(plugin, "setAlias", context, alias);
    }

    public void initLocation(Object plugin, boolean agreed) {
        call(plugin, "setAgreePrivacy", agreed);
    }

    public void initUpdate(Object plugin, Application application) {
        call(plugin, "updateInit", application);
    }

    public void initMeeting(Object plugin, Application application) {
        call(plugin, "init", application);
    }
}
