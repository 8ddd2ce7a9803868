package com.xiaomi.gamecenter.sdk.pay;

import com.xiaomi.gamecenter.sdk.ui.ActionCallback;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;

/**
 * Wakes the guest payment flow that is waiting on lock.
 */
final class PaymentCallback implements ActionCallback {
    final GuestPaymentFlow flow;
    final DataAction action;
    final Object lock;

    PaymentCallback(GuestPaymentFlow flow, DataAction action, Object lock) {
        this.flow = flow;
        this.action = action;
        this.lock = lock;
    }

    @Override
    public void onResult(DataAction res) {
        // The result is copied into the shared action before notifying, so the waiter reads it
        // once woken.
        action.copyFrom(res);
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
