/*
 * Drives the owning ViewMessageWeb's progress bar from WebView load progress: the bar is hidden at
 * 0 and at 100 or above, and shown while a load is partway.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PageWebChromeClient extends WebChromeClient {

    final ViewMessageWeb web;

    PageWebChromeClient(ViewMessageWeb web) {
        this.web = web;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (web.progressBar != null) {
            // Progress 0 or 100 hides the bar, while 45 shows it if it is hidden; setProgress runs
            // in every case, so the value stays current even while the bar is hidden.
            if (newProgress <= 0 || newProgress >= 100) {
                web.progressBar.setVisibility(View.GONE);
            } else if (!web.progressBar.isShown()) {
                web.progressBar.setVisibility(View.VISIBLE);
            }
            web.progressBar.setProgress(newProgress);
        }
    }

}
