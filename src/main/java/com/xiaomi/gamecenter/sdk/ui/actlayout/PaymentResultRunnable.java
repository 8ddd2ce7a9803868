/*
 * Delivers fetched order info to the order activity's fragment on the UI handler, and skips the
 * step when no fragment is set.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.payment.task.OrderInfoResult;

final class PaymentResultRunnable implements Runnable {
    PaymentResultRunnable(OrderQuickPayTask owner, OrderInfoResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.owner.orderActivity.orderFragment != null) {
            this.owner.orderActivity.orderFragment.loadOrderInfo(this.result);
        }

    }

    final OrderQuickPayTask owner;

    final OrderInfoResult result;
}
