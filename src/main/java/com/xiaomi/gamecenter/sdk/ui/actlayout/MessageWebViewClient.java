/*
 * Routes link clicks inside the message web view by scheme and cancels any page load that hits an
 * SSL error.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.gamecenter.sdk.ui.UiUtils;

final class MessageWebViewClient extends WebViewClient {
    MessageWebViewClient(ViewMessageWeb messageWeb) {
        this.messageWeb = messageWeb;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        UiUtils.SchemeType schemeType = UiUtils.getSchemeType(url);
        if (schemeType == UiUtils.SchemeType.GAMECENTER) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (UiUtils.isIntentAvailable(this.messageWeb, intent)) {
                this.messageWeb.startActivity(intent);
            }
        } else if (schemeType != UiUtils.SchemeType.MIBICENTER) {
            view.loadUrl(url);
        }

        // Returning true for every URL means the WebView never navigates on its own. GAMECENTER
        // links go to an external activity when one can handle them, MIBICENTER links are dropped,
        // and all other links are loaded into this same view through loadUrl.
        return true;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    final ViewMessageWeb messageWeb;
}
