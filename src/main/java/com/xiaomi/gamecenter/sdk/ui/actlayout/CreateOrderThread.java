/*
 * Runs the account check for the payment page off the UI thread and reports the outcome to the
 * page's handler. It sends 10000 when both the verification and the market type are present, and
 * 40000 otherwise or on any exception.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class CreateOrderThread extends Thread {
    CreateOrderThread(ViewPubPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            this.page.verify = ProtocolRequests.getAccountName(this.page, this.page.appEntry);
            if (this.page.verify == null) {
                // Status 19 is stored before the message is sent so the handler sees it, while a
                // null market type sends 40000 without changing the status.
                this.page.statusCode = 19;
                this.page.handler.sendEmptyMessage(40000);
            } else if (this.page.getMarketType() == null) {
                this.page.handler.sendEmptyMessage(40000);
            } else {
                this.page.handler.sendEmptyMessage(10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.page.handler.sendEmptyMessage(40000);
        }

    }

    final ViewPubPaymentPage page;
}
