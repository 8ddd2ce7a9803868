/*
 * Bridges the page result to a payment flow blocked in wait: onResult copies the result into the
 * flow's DataAction, then notifies all threads waiting on the shared lock.
 */
package com.xiaomi.gamecenter.sdk.pay;

import com.xiaomi.gamecenter.sdk.ui.ActionCallback;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;

/**
 * Wakes the payment flow (PaymentFlow, OrderPaymentFlow or GuestPaymentFlow) that is waiting on
 * lock.
 */
final class PaymentCallback implements ActionCallback {
    final Object flow;
    final DataAction action;
    final Object lock;

    PaymentCallback(Object flow, DataAction action, Object lock) {
        this.flow = flow;
        this.action = action;
        this.lock = lock;
    }

    @Override
    public void onResult(DataAction res) {
        // Copying before notifying ensures the woken flow reads the final result.
        action.copyFrom(res);
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
