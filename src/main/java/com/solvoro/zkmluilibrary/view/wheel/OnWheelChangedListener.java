package com.solvoro.zkmluilibrary.view.wheel;

/** Called each time the wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
