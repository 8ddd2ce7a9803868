/*
 * Handles the pay button. It totals the balance with the checked vouchers, then either pays
 * directly or sends the user to a top-up screen for the shortfall. All amounts come from fields
 * that the fragment filled in loadOrderInfo and are in hundredths, while the fragment's threshold
 * is in whole units. A shortfall within the threshold opens AlipayPaymentActivity and a larger one
 * opens RechargeActivity. Both are started for result with request code 1025 and carry the order,
 * the process and the fragment arguments.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.gamecenter.sdk.ui.alipay.AlipayPaymentActivity;

final class PayClickListener implements View.OnClickListener {
    PayClickListener(ViewOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Disabled first so that a second tap cannot start another payment while this one is
        // handled. Nothing in this listener turns it back on.
        this.owner.payButton.setEnabled(false);

        // Example: a balance of 300 with a checked 200 game voucher and an unchecked gift card
        // gives 500.
        long available = this.owner.mibiBalance;
        if (this.owner.gameVoucherView.isChecked()) {
            available += this.owner.gameVoucherAmount;
        }

        if (this.owner.mibiVoucherView.isChecked()) {
            available += this.owner.mibiGiftAmount;
        }

        // Recorded on every click, whichever branch follows, and exposed through getStartTime.
        this.owner.startTime = System.currentTimeMillis();
        // Equal counts as enough, so a price of 500 against 500 available pays at once.
        if (available >= this.owner.totalPrice) {
            this.owner.submitPay();
            StatsReporter.getInstance().report(
                    RequestParams.create("pay", this.owner.appEntry, 0L, this.owner.paySessionId, 2));
        } else {
            StatsReporter.getInstance().report(
                    RequestParams.create("pay", this.owner.appEntry, 0L, this.owner.paySessionId, 5));
            long shortfall = this.owner.totalPrice - available;
            ViewOrderActivity orderActivity;
            Activity activity;
            Intent intent;
            // threshold is multiplied by 100 to match the hundredths. With threshold 10, a
            // shortfall of 850 goes to AlipayPaymentActivity and a shortfall of 1200 goes to
            // RechargeActivity.
            if (shortfall <= this.owner.threshold * 100) {
                activity = this.owner.getActivity();
                // If the fragment is detached or hosted by another activity, nothing is launched
                // and only event 5 has been reported.
                if (activity instanceof ViewOrderActivity) {
                    orderActivity = (ViewOrderActivity) activity;
                    intent = new Intent(orderActivity, AlipayPaymentActivity.class);
                    intent.putExtra("uuid", orderActivity.getPayAccountId());
                    intent.putExtra("order", orderActivity.getPaymentOrder());
                    intent.putExtra("processId", orderActivity.getProcessId());
                    intent.putExtra("xiaomi_user_info", this.owner.userInfo);
                    intent.putExtra("tradeId", this.owner.tradeId);
                    intent.putExtra("chargeOrderId", this.owner.buyInfo.getCpOrderId());
                    // chargeFee equals the shortfall, while price is the full total.
                    intent.putExtra("chargeFee", this.owner.totalPrice - available);
                    intent.putExtra("title", this.owner.orderTitle);
                    intent.putExtra("price", this.owner.totalPrice);
                    intent.putExtra("threshold", this.owner.threshold);
                    intent.putExtra("useGiftcard", this.owner.mibiVoucherView.isChecked());
                    intent.putExtra("usePartnerGiftcard", this.owner.gameVoucherView.isChecked());
                    // The fragment's launch arguments are merged last, so any of their keys that
                    // match the extras above replace those extras.
                    intent.putExtras(this.owner.arguments);
                    orderActivity.startActivityForResult(intent, 1025);
                    StatsReporter.getInstance()
                            .report(RequestParams
                                    .create("pay", this.owner.appEntry, 0L, this.owner.paySessionId,
                                            1006));
                }
            } else {
                activity = this.owner.getActivity();
                if (activity instanceof ViewOrderActivity) {
                    orderActivity = (ViewOrderActivity) activity;
                    // This branch sends the same extras as the AlipayPaymentActivity branch except
                    // chargeOrderId, and it reports event 12 instead of 1006.
                    intent = new Intent(orderActivity, RechargeActivity.class);
                    intent.putExtra("uuid", orderActivity.getPayAccountId());
                    intent.putExtra("order", orderActivity.getPaymentOrder());
                    intent.putExtra("processId", orderActivity.getProcessId());
                    intent.putExtra("xiaomi_user_info", this.owner.userInfo);
                    intent.putExtra("tradeId", this.owner.tradeId);
                    intent.putExtra("chargeFee", this.owner.totalPrice - available);
                    intent.putExtra("title", this.owner.orderTitle);
                    intent.putExtra("price", this.owner.totalPrice);
                    intent.putExtra("threshold", this.owner.threshold);
                    intent.putExtra("useGiftcard", this.owner.mibiVoucherView.isChecked());
                    intent.putExtra("usePartnerGiftcard", this.owner.gameVoucherView.isChecked());
                    intent.putExtras(this.owner.arguments);
                    orderActivity.startActivityForResult(intent, 1025);
                    StatsReporter.getInstance()
                            .report(RequestParams
                                    .create("pay", this.owner.appEntry, 0L, this.owner.paySessionId,
                                            12));
                }
            }
        }

    }

    final ViewOrderFragment owner;
}
