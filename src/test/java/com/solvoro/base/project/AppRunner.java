package com.solvoro.base.project;

import com.solvoro.base.project.server.StandInServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric against the backend stand-in: starts the stand-in once and points
 * the app's server setting (system property zkml.server) at it before the app is created. The
 * stand-in's classes stay outside Robolectric's sandbox, so tests see the same server.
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
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.solvoro.base.project.server")
                .build();
    }
}
