/*
 * Submits a payment that may draw on gift card balances for the order activity's current process,
 * and on success hands control to the activity's polling. startPayWithGiftcards sets the two use
 * flags, and getParams reads them when the base task builds its request. interceptError maps four
 * server error codes to local result codes and ends the activity, and returns false for any other
 * code, leaving it to the base task. showMessage ends the activity with whatever code it is given.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.payment.task.ServerResult;
import com.xiaomi.payment.task.TaskResult;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.task.GiftcardPaymentResult;
import com.xiaomi.payment.task.GiftcardPaymentTask;

final class GiftcardPayTask extends BasePayTaskWithResult {
    public GiftcardPayTask(ViewOrderActivity activity, Context context, AccountSession session,
            TaskScheduler scheduler) {
        super(activity, context, scheduler, new GiftcardPaymentTask(context, session));
        this.orderActivity = activity;
    }

    /**
     * Returns result code 1 with the description and code as extras and closes the activity. Every
     * error path in this class ends here.
     */
    private void finishWithError(String errorDesc, int errorCode) {
        Intent intent = new Intent();
        intent.putExtra("pay_err_desc", errorDesc);
        intent.putExtra("pay_err_code", errorCode);
        this.orderActivity.setResult(1, intent);
        this.orderActivity.finish();
    }

    @Override
    protected final void onSuccessResult(ServerResult result) {
        // Hands off to the activity's polling with 30 and DO_PAY, and no result is set here.
        this.orderActivity.startPolling(30, WhoPaySuccess.DO_PAY);
    }

    @Override
    protected final boolean interceptError(String errorDesc, int errorCode, ServerResult result) {
        GiftcardPaymentResult paymentResult = (GiftcardPaymentResult) result;
        boolean handled = true;
        // Example: server code 1990 finishes with pay_err_code 8 and 1986 with 7, while an
        // unlisted code returns false and leaves the activity open here.
        if (errorCode == 2001) {
            this.finishWithError(errorDesc, 6);
        } else if (errorCode == 1986) {
            this.finishWithError(errorDesc, 7);
        } else if (errorCode == 1990) {
            this.finishWithError(errorDesc, 8);
        } else if (errorCode == 1991) {
            this.finishWithError(errorDesc, 13);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected final ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("processId", this.orderActivity.processId);
        params.put("useGiftcard", Boolean.valueOf(this.useGiftcard));
        params.put("usePartnerGiftcard", Boolean.valueOf(this.usePartnerGiftcard));
        params.put("marketType", "100");
        return params;
    }

    public final void startPayWithGiftcards(boolean useGiftcard, boolean usePartnerGiftcard) {
        // Both flags are set before submit() so that getParams sends this call's choices.
        this.useGiftcard = useGiftcard;
        this.usePartnerGiftcard = usePartnerGiftcard;
        submit();
    }

    @Override
    protected final void showMessage(String errorDesc, int errorCode, TaskResult result) {
        this.finishWithError(errorDesc, errorCode);
    }

    final ViewOrderActivity orderActivity;
    protected boolean useGiftcard;
    protected boolean usePartnerGiftcard;
}
