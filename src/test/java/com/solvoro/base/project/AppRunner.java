package com.solvoro.base.project;

import com.solvoro.base.project.server.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs the app under Robolectric against the backend stand-in: starts the stand-in once and points
 * the app's server setting (system property zkml.server) at it before the app is created. The
 * stand-in's classes stay outside Robolectric's sandbox, so tests see the same server.
 * Each test gets a new Application, as a new process would: ARouter, blankj's SPUtils and
 * FileProvider, which keep the first Application's context, preferences and folders in static
 * fields, start afresh too.
 */
public class AppRunner extends RobolectricTestRunner {
    public static final StandInServer SERVER = StandInServer.startShared();

    static {
        System.setProperty("zkml.server", SERVER.baseUrl());
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        for (String router : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = sandbox.bootstrappedClass(Class.forName(router)).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        Field preferences = sandbox.bootstrappedClass(Class.forName("com.blankj.utilcode.util.SPUtils"))
                .getDeclaredField("SP_UTILS_MAP");
        preferences.setAccessible(true);
        ((Map<?, ?>) preferences.get(null)).clear();
        Field fileRoots = sandbox.bootstrappedClass(Class.forName("androidx.core.content.FileProvider"))
                .getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map<?, ?>) fileRoots.get(null)).clear();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.solvoro.base.project.server")
                .build();
    }
}
