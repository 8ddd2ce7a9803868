/*
 * Polls a payment status for a BaseRechargeFragment: setMibi stores the amount and submits,
 * getParams sends the host processId and that amount, and onTaskResult acts on tradeStatus. Repeat
 * queries are posted as host.queryRunnable on host.handler every 10 seconds. Each post increments
 * host.state, so the limit of 60 counts posts from all these callbacks together. Subclasses change
 * the request through getParams and the success step through onTradeSuccess, as GiftcardTradeTask
 * does.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.text.TextUtils;

class PayPollTask extends com.xiaomi.payment.base.TaskAdapter {
    /**
     * Source of processId, handler, queryRunnable and the shared query counter state.
     */
    final BaseRechargeFragment host;
    protected long mibi;

    public PayPollTask(BaseRechargeFragment host, Context ctx, com.xiaomi.payment.task.TaskScheduler pollReq, com.xiaomi.payment.task.CheckPayTask checkTask) {
        super(ctx, pollReq, checkTask);
        this.host = host;
    }

    @Override
    protected com.xiaomi.payment.data.ParamMap getParams() {
        // A fresh map per call; subclasses call this and add their own keys.
        com.xiaomi.payment.data.ParamMap params = new com.xiaomi.payment.data.ParamMap();
        params.put("processId", this.host.processId);
        params.put("mibi", Long.valueOf(this.mibi));
        return params;
    }

    /**
     * The amount is stored before submit() so it is in place for the request.
     */
    public final void setMibi(long mibi) {
        this.mibi = mibi;
        submit();
    }

    /**
     * Task errors, cancels and start produce no action here; failed polls go through onPollError
     * instead.
     */
    @Override
    protected final void onTaskError(String taskName, int errorCode, com.xiaomi.payment.task.ServerResult result) {
        // empty
    }

    @Override
    protected final void onTaskCancel(String taskName, com.xiaomi.payment.task.TaskResult param) {
        // empty
    }

    /**
     * Default success step; GiftcardTradeTask replaces it to check a result code first.
     */
    protected void onTradeSuccess(com.xiaomi.payment.task.CheckPayResult result) {
        this.host.startAlipayPayment();
    }

    @Override
    protected final void onTaskStart() {
        // empty
    }

    /**
     * Posts one more query 10 s later while host.state is under 60, so at most 60 retries,
     * about 10 minutes. With no handler, finishWithCheckTimeout is called and nothing is rescheduled.
     */
    private void scheduleRetry(int queryTimes, int maxTIme, com.xiaomi.payment.task.CheckPayResult checkResult) {
        this.host.getString(queryTimes);
        long amount = checkResult.amount;
        if (amount <= 0L) {
            amount = this.mibi;
        }
        // query again after 10 seconds, at most 60 times
        if (this.host.state < 60) {
            if (this.host.handler != null) {
                this.host.handler.postDelayed(this.host.queryRunnable, 10000);
                // state grows only after a post. For example, at 59 one more query is posted and
                // state becomes 60; after that this method neither posts nor calls
                // finishWithCheckTimeout.
                this.host.state++;
            } else {
                BaseRechargeFragment.finishWithCheckTimeout(this.host);
            }
        }
    }

    @Override
    protected final void onPollError(int queryTimes, int maxTIme, com.xiaomi.payment.task.ServerResult result) {
        // Both poll callbacks cast to CheckPayResult, so the poll result must be of that type.
        scheduleRetry(queryTimes, maxTIme, (com.xiaomi.payment.task.CheckPayResult) result);
    }

    @Override
    protected final void onPollResult(int queryTimes, int maxTIme, com.xiaomi.payment.task.TaskResult result) {
        scheduleRetry(queryTimes, maxTIme, (com.xiaomi.payment.task.CheckPayResult) result);
    }

    /**
     * TRADE_SUCCESS finishes. WAIT_BUYER_PAY retries under the same 60-query limit. TRADE_CLOSED
     * goes to finishWithCheckFailure, and TRADE_FAIL shows the error message. Any other status posts no
     * further query.
     */
    @Override
    protected final void onTaskResult(com.xiaomi.payment.task.TaskResult param) {
        com.xiaomi.payment.task.CheckPayResult checkResult = (com.xiaomi.payment.task.CheckPayResult) param;
        // TextUtils.equals accepts null, so a null tradeStatus matches no branch and posts no
        // further query.
        if (TextUtils.equals(checkResult.tradeStatus, "TRADE_SUCCESS")) {
            onTradeSuccess(checkResult);
        } else if (TextUtils.equals(checkResult.tradeStatus, "WAIT_BUYER_PAY")) {
            long amount = checkResult.amount;
            if (amount <= 0L) {
                amount = this.mibi;
            }
            if (this.host.state < 60) {
                if (this.host.handler != null) {
                    this.host.handler.postDelayed(this.host.queryRunnable, 10000);
                    this.host.state++;
                } else {
                    BaseRechargeFragment.finishWithCheckTimeout(this.host);
                }
            }
        } else if (TextUtils.equals(checkResult.tradeStatus, "TRADE_CLOSED")) {
            long amount = checkResult.amount;
            if (amount <= 0L) {
                amount = this.mibi;
            }
            BaseRechargeFragment.finishWithCheckFailure(this.host);
        } else if (TextUtils.equals(checkResult.tradeStatus, "TRADE_FAIL")) {
            // The server errorMessage is shown with failure type 1.
            this.host.notifyRechargeFailure(1, checkResult.errorMessage);
        }
    }

    @Override
    protected final boolean isPolling() {
        // Returns true for every instance, subclasses included, since the method is final.
        return true;
    }
}
