package com.solvoro.zkmluilibrary.view.wheel;

/** Called when the user starts and stops dragging the wheel. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
