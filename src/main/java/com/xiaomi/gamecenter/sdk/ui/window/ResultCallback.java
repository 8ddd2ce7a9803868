/*
 * Callback that receives a single integer result code through onResult.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

public interface ResultCallback {
	public void onResult(int resultCode);
}
