/*
 * Runnable that calls the fragment's startQuery, so a gift-card query can be posted to a Handler.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

final class RechargeQueryRunnable implements Runnable {
    final BaseRechargeFragment fragment;

    RechargeQueryRunnable(BaseRechargeFragment baseRechargeFragment) {
        this.fragment = baseRechargeFragment;
    }

    @Override
    public final void run() {
        this.fragment.startQuery();
    }
}
