/*
 * Background step that fetches account verification JSON into page.verifyJson. It then posts 10000
 * to continue to order creation, or 40000 to fail with the default create-order tip.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class PaymentCreateOrderThread extends Thread {

    final ViewPubPayWaitPage page;

    PaymentCreateOrderThread(ViewPubPayWaitPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            page.verifyJson = ProtocolRequests.getAccountName(page, page.appEntry);
            // Only a null verifyJson sets statusCode 19. A null market type or a thrown exception
            // posts the same 40000 without changing statusCode.
            if (page.verifyJson == null) {
                page.statusCode = 19;
                page.handler.sendEmptyMessage(40000);
                return;
            }
            if (page.getMarketType() != null) {
                page.handler.sendEmptyMessage(10000);
            } else {
                page.handler.sendEmptyMessage(40000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            page.handler.sendEmptyMessage(40000);
            return;
        }
    }

}
