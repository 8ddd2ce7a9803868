/*
 * Receives the finished DataAction when ActionTransfor dispatches the result for its request.
 */
package com.xiaomi.gamecenter.sdk.ui;

public interface ActionCallback {
	public void onResult(ActionTransfor.DataAction action);
}
