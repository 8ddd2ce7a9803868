/*
 * Single no-argument callback, invoked when a result is ready.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

public interface ResultCallback {
    void onResult();
}
