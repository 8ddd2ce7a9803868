/*
 * Runs off the UI thread and reports only through the page's handler, posting exactly one of 20000
 * or 30000 per run.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.OrderInfo;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

/**
 * Sends the entered card to the server as a charge order. A created order (200 with an order id)
 * posts 20000 with its id; anything else posts 30000.
 */
final class PayThread extends Thread {
    final ViewPayForCard card;

    PayThread(ViewPayForCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        try {
            OrderInfo order = ProtocolRequests.createCardOrder(card, card.cardType.toString(),
                    card.cardNumber, card.cardPassword, card.appEntry);
            // All three checks must pass. A null order, any other status or a missing id falls
            // through to 30000.
            if (order != null && order.getStatusCode() == 200 && order.getOrderId() != null) {
                card.handler.sendMessage(card.handler.obtainMessage(20000, order.getOrderId()));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        card.handler.sendEmptyMessage(30000);
    }
}
