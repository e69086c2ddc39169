/*
 * Declares the start, stop and destroy callbacks that BannerLifecycleObserverAdapter forwards,
 * each receiving the owner.
 */
package com.solvoro.zkmluilibrary.view.banner.util;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface BannerLifecycleCallback extends LifecycleObserver {

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}
