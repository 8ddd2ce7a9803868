/*
 * Drives the message page's progress bar from the WebView's load progress, showing it while a load
 * is partway done and hiding it at 0 or 100.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MessageWebChromeClient extends WebChromeClient {
    MessageWebChromeClient(ViewMessageWeb messageWeb) {
        this.messageWeb = messageWeb;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (this.messageWeb.progressBar != null) {
            // Example: 45 shows the bar and 100 hides it. The value is still set on a hidden bar.
            if (progress > 0 && progress < 100) {
                if (!this.messageWeb.progressBar.isShown()) {
                    this.messageWeb.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                this.messageWeb.progressBar.setVisibility(View.GONE);
            }

            this.messageWeb.progressBar.setProgress(progress);
        }

    }

    final ViewMessageWeb messageWeb;
}
