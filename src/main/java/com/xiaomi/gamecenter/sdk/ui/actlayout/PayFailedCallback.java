/*
 * Dialog button listener for the pay wait page; it hands the press to the page's handler instead
 * of acting on the dialog itself.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

final class PayFailedCallback implements DialogInterface.OnClickListener {
    PayFailedCallback(ViewPubPayWaitPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Posts 80000, which finishes the page as failed with -18003.
        this.page.handler.sendEmptyMessage(80000);
    }

    /**
     * The page whose handler receives the message.
     */
    final ViewPubPayWaitPage page;
}
