/*
 * Creates a unified order for the payment page's buy info on a worker thread and signals the
 * result to the page's handler. It sends 30000 for errcode 200 and 40000 for any other outcome.
 * With no buy info it sends nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class QueryOrderThread extends Thread {
    QueryOrderThread(ViewPubPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        if (this.page.buyInfo != null) {
            // Cleared first so that a null result or an exception leaves no earlier order in
            // place.
            this.page.unifiedOrder = null;

            try {
                this.page.unifiedOrder = ProtocolRequests
                        .createUnifiedOrder(this.page, this.page.buyInfo, this.page.appEntry);
                if (this.page.unifiedOrder != null) {
                    if (this.page.unifiedOrder.getErrcode() == 200) {
                        this.page.handler.sendEmptyMessage(30000);
                    } else {
                        this.page.handler.sendEmptyMessage(40000);
                    }
                } else {
                    this.page.statusCode = 34;
                    this.page.handler.sendEmptyMessage(40000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.page.handler.sendEmptyMessage(40000);
            }
        }

    }

    final ViewPubPaymentPage page;
}
