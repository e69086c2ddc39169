/*
 * Observes a LifecycleOwner through the annotation-based observer API and passes its ON_START,
 * ON_STOP and ON_DESTROY events to a BannerLifecycleCallback. Each forwarded call carries the
 * owner the adapter was built with.
 */
package com.solvoro.zkmluilibrary.view.banner.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 将生命周期事件转发给 BannerLifecycleCallback
 *
 */

public class BannerLifecycleObserverAdapter implements LifecycleObserver {

    /**
     * Passed on with every forwarded event, so callbacks learn which owner changed state.
     */
    private final LifecycleOwner owner;
    private final BannerLifecycleCallback callback;

    public BannerLifecycleObserverAdapter(LifecycleOwner owner, BannerLifecycleCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        callback.onDestroy(owner);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        callback.onStart(owner);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        callback.onStop(owner);
    }


}
