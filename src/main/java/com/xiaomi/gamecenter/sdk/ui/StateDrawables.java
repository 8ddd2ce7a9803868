/*
 * Builds a StateListDrawable that shows one drawable while pressed or focused and another drawable
 * otherwise.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class StateDrawables {
	public static StateListDrawable createPressedSelector(Drawable drawableNormal, Drawable drawablePressed){
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed}, drawablePressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused}, drawablePressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused}, drawablePressed);
		// StateListDrawable uses the first state set that matches. The empty set matches every
		// state, so it has to be added last to act as the fallback.
		stateListDrawable.addState(new int[0], drawableNormal);
		return stateListDrawable;
	}
}
