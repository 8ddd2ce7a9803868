/*
 * Treats every message as a title-visibility change for the web view activity. obj must be a
 * non-null Boolean, otherwise the cast or the unboxing throws.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

final class WebViewMessageHandler extends Handler {
    final ViewBaseWebViewActivity activity;

    WebViewMessageHandler(ViewBaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        boolean show = (Boolean) msg.obj;
        ViewBaseWebViewActivity.setTitleVisible(activity, show);
    }
}
