/*
 * Handler for the web message screen. 10000 loads the page, and 2000 logs a "link" event with the
 * String in obj for the screen's app entry. All other codes are ignored, and because
 * dispatchMessage is overridden, Runnables posted to this handler are not run.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.account.AccountLogin;
import com.xiaomi.gamecenter.sdk.e.EventLogger;

final class WebMessageHandler extends Handler {
    final ViewMessageWeb web;

    WebMessageHandler(ViewMessageWeb web) {
        this.web = web;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                ViewMessageWeb.loadPage(web);
                break;
            case 2000:
                EventLogger.reportWithDefaults("link", (String) msg.obj, -1, AccountLogin.lastTag, -1L, web.appEntry);
                break;
            default:
                break;
        }
    }
}
