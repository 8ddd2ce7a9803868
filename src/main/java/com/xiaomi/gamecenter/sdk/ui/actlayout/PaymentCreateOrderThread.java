package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.RequestHelper;

/**
 * Posts 10000 only when both the session key and the market info are non-null. Every other path
 * posts 40000.
 */
final class PaymentCreateOrderThread extends Thread {

    final ViewPubPaymentPage page;

    PaymentCreateOrderThread(ViewPubPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            page.verifyJson = RequestHelper.getSessionKey(page, page.appEntry);
            if (page.verifyJson == null) {
                page.errorCode = 19;
                page.handler.sendEmptyMessage(40000);
                return;
            }
            if (page.getMarketInfo() != null) {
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
