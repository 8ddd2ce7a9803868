/*
 * Gives a MiButton press feedback by putting the shared pressed filter on its background on
 * touch-down and clearing it on up, on cancel, or on a move that leaves the view's bounds.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class MiButtonTouchListener implements View.OnTouchListener {

    final MiButton button;

    MiButtonTouchListener(MiButton inbutton) {
        this.button = inbutton;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            button.getBackground().setColorFilter(MiButton.PRESSED_FILTER);
            button.getBackground().invalidateSelf();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            button.getBackground().clearColorFilter();
            button.getBackground().invalidateSelf();
            break;
        case MotionEvent.ACTION_MOVE:
            Rect rect = new Rect();
            v.getDrawingRect(rect);
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Once the tint is cleared by leaving the bounds, it is not restored if the finger
            // moves back in.
            if (!rect.contains(x, y)) {
                button.getBackground().clearColorFilter();
                button.getBackground().invalidateSelf();
            }
            break;
        }
        // Returns false on every event so the view's own handling, including click detection,
        // still runs.
        return false;
    }

}
