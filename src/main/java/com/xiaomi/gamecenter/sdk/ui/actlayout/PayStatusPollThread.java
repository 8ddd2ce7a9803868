/*
 * Polls the charge order status in the background and posts the outcome to the activity's
 * uiHandler. Each round sleeps 2 s, stops if the activity's finished flag is set, then queries the
 * order. Success posts 201, closed or failed posts 202, and running out of rounds posts 200.
 * finished is set before each post, so this thread posts at most one outcome.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Message;

import com.xiaomi.gamecenter.sdk.d.StringCache;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;

final class PayStatusPollThread extends Thread {
    final BasePayActivity activity;
    /**
     * For a positive value this is the number of queries; for example, 30 gives 30 queries about 2
     * s apart before giving up.
     */
    final int retryCount;
    final WhoPaySuccess successType;

    PayStatusPollThread(BasePayActivity basePayActivity, int i, WhoPaySuccess whoPaySuccess) {
        this.activity = basePayActivity;
        this.retryCount = i;
        this.successType = whoPaySuccess;
    }

    @Override
    public final void run() {
        int remaining = this.retryCount;
        while (true) {
            int next = remaining - 1;
            // A negative retryCount returns at once, with no message.
            if (remaining < 0) {
                return;
            }
            try {
                // The sleep comes before every query, including the first. An interrupt is logged
                // and the round continues.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (this.activity.finished) {
                return;
            }
            QueryChargeOrderResult queryChargeOrderResult = ProtocolRequests.queryChargeOrder(this.activity, this.activity.orderId, this.activity.app);
            // A null result, or any status other than success, closed or failed, counts as pending
            // and uses up a round.
            if (queryChargeOrderResult != null) {
                if (queryChargeOrderResult.status == ChargeStatus.TRADE_SUCCESS) {
                    if (!this.activity.finished) {
                        this.activity.finished = true;
                        Message obtainMessage = this.activity.uiHandler.obtainMessage(201);
                        obtainMessage.arg1 = this.successType.ordinal();
                        this.activity.uiHandler.sendMessage(obtainMessage);
                        // Only DO_PAY successes send a stats report.
                        if (this.successType == WhoPaySuccess.DO_PAY) {
                            StatsReporter.getInstance().report(RequestParams.create("pay", this.activity.appInfo, this.activity.getOrderCreateTime(), StringCache.getInstance().get(this.activity.orderId), 3));
                        }
                    }
                    return;
                }
                if (queryChargeOrderResult.status == ChargeStatus.TRADE_CLOSED || queryChargeOrderResult.status == ChargeStatus.TRADE_FAIL) {
                    if (!this.activity.finished) {
                        this.activity.finished = true;
                        this.activity.uiHandler.sendEmptyMessage(202);
                    }
                    return;
                }
            }
            // Trace for retryCount 2: the first query runs with next 1; the second runs with next
            // 0, breaks, and posts 200.
            if (next == 0) {
                break;
            }
            remaining = next;
        }
        // Retries exhausted without a final status
        if (!this.activity.finished) {
            this.activity.finished = true;
            this.activity.uiHandler.sendEmptyMessage(200);
        }
    }
}
