/*
 * Restarts order creation on the order activity when OrderQuickPayTask's delayed post fires.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

final class OrderFinishRunnable implements Runnable {

    OrderFinishRunnable(OrderQuickPayTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ViewOrderActivity.startCreateOrder(this.owner.orderActivity);
    }

    final OrderQuickPayTask owner;
}
