/*
 * Polls the charge order status for ViewPubPaymentPage on a background thread, using the order id
 * from access$2400. It posts one outcome to the page handler: 60000 on TRADE_SUCCESS, 40000 with a
 * failure tip on TRADE_CLOSED or TRADE_FAIL, or 40000 with a timeout tip after the last round.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.xiaomi.gamecenter.sdk.protocol.RequestHelper;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class PaymentPollThread extends Thread {

    final ViewPubPaymentPage page;

    PaymentPollThread(ViewPubPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        QueryChargeOrderResult result;
        // Poll up to 30 times, every 2s
        for (int i = 30; i > 0; i--) {
            try {
                // The sleep comes before each query, so the first check happens 2 s after start,
                // and 30 rounds take about 60 s plus request time. An interrupt only ends the
                // current sleep early; polling continues.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = RequestHelper.queryChargeOrder(page, ViewPubPaymentPage.access$2400(page), page.appEntry);
            // A null result, or a status that is not success, closed or failed, moves on to the
            // next round.
            if (result != null) {
                if (result.getChargeStatus() == ChargeStatus.TRADE_SUCCESS) {
                    page.handler.sendEmptyMessage(60000);
                    return;
                } else if (result.getChargeStatus() == ChargeStatus.TRADE_CLOSED || result.getChargeStatus() == ChargeStatus.TRADE_FAIL) {
                    page.handler.sendMessage(page.handler.obtainMessage(40000, page.getResources().getString(R.string.pay_tip_checkpayresult_fail)));
                    return;
                }
            }
        }
        // This is reached only when none of the 30 rounds returned a final status.
        page.handler.sendMessage(page.handler.obtainMessage(40000, page.getResources().getString(R.string.pay_tip_checkpayresult_timeout)));
    }

}
