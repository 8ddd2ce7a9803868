/*
 * Runs off the UI thread and talks to ViewPayForCard only through its handler. Each round sleeps
 * first and then queries, so the first query comes 2 s after start and the last about 60 s after.
 * A null result, or any other status such as waiting, counts as not yet known, and the loop goes
 * on.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

/**
 * Polls the card's charge order every 2 s, at most 30 times: success posts 40000, a closed or
 * failed trade or the timeout posts 50000 with the matching text.
 */
final class PayQueryThread extends Thread {
    final ViewPayForCard card;
    final String orderId;

    PayQueryThread(ViewPayForCard card, String orderId) {
        this.card = card;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        // 30 rounds of 2 s give a limit of about 60 s before the timeout text is posted.
        for (int i = 30; i > 0; i--) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the current sleep short; the query and the loop go on.
                e.printStackTrace();
            }
            QueryChargeOrderResult result = ProtocolRequests.queryChargeOrder(card, orderId, card.appEntry);
            if (result != null) {
                if (result.status == ChargeStatus.TRADE_SUCCESS) {
                    card.handler.sendEmptyMessage(40000);
                    return;
                } else if (result.status == ChargeStatus.TRADE_CLOSED || result.status == ChargeStatus.TRADE_FAIL) {
                    card.handler.sendMessage(card.handler.obtainMessage(50000,
                            card.getResources().getString(R.string.pay_tip_checkpayresult_fail)));
                    return;
                }
            }
        }
        // This is reached only when all 30 rounds ended without a final status.
        card.handler.sendMessage(card.handler.obtainMessage(50000,
                card.getResources().getString(R.string.pay_tip_checkpayresult_timeout)));
    }
}
