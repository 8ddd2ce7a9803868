/*
 * Builds a StateListDrawable that shows the pressed image when pressed or focused and the normal
 * image otherwise.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 生成带按下和焦点状态的按钮背景.
 */
public final class StateDrawableFactory {

    public static StateListDrawable createButtonBackground(Drawable normal, Drawable pressed) {
        StateListDrawable pressDrawable = new StateListDrawable();
        pressDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        pressDrawable.addState(new int[]{android.R.attr.state_focused}, pressed);
        pressDrawable.addState(new int[] {
                android.R.attr.state_pressed,
                android.R.attr.state_window_focused},
                pressed);
        // The empty state set matches any state, and entries are checked in the order added, so it
        // must stay last or it would hide the others.
        pressDrawable.addState(new int[]{}, normal);
        return pressDrawable;
    }

}
