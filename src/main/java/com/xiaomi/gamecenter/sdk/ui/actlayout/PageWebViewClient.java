/*
 * Routes link loads inside the message WebView by scheme. Gamecenter URLs go to another activity
 * through an ACTION_VIEW intent, mibicenter URLs are dropped, and every other URL is loaded in the
 * same WebView. Certificate errors stop the load.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.ui.UiUtils.SchemeType;

final class PageWebViewClient extends WebViewClient {

    final ViewMessageWeb web;

    PageWebViewClient(ViewMessageWeb web) {
        this.web = web;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling the handler refuses the certificate error, so the page does not continue
        // loading.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every path returns true, so the WebView never loads the URL by itself; a load happens
        // only through the explicit loadUrl call below.
        SchemeType schemeType = UiUtils.getSchemeType(url);
        Intent intent;
        if (schemeType == SchemeType.GAMECENTER) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The activity is started from a context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity starts only when UiUtils.isIntentAvailable accepts the intent;
            // otherwise the click does nothing.
            if (UiUtils.isIntentAvailable(web, intent)) {
                web.startActivity(intent);
            }
        } else if (schemeType != SchemeType.MIBICENTER) {
            view.loadUrl(url);
        }
        return true;
    }

}
