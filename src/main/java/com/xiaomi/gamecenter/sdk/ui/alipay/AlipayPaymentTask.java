/*
 * Runs an Alipay withholding payment as a server task and sends its outcome to the owning
 * AlipayPaymentActivity's success or failure screen. The request comes from an
 * AlipayWithholdingTask given to the superclass. getParams reads the order identifiers from the
 * fragment and the fee that setChargeFee stores just before it calls submit. Both error callbacks
 * and any result with success false lead to a failure bundle keyed "errDesc". showMessage maps
 * specific error codes to their own texts and stats events.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.payment.task.ServerResponseTask;
import com.xiaomi.payment.task.ServerResult;
import com.xiaomi.payment.task.TaskResult;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.task.AlipayWithholdingTask;
import com.xiaomi.payment.task.PaytoolTask.Paytool;
import com.xiaomi.payment.task.WithholdingResult;

final class AlipayPaymentTask extends ServerResponseTask {
    /**
     * Supplies the order identifiers, the app and pay session used for stats, string resources,
     * and the host activity for every screen change.
     */
    final AlipayPaymentFragment fragment;
    /**
     * Only setChargeFee assigns it, and it does so before calling submit, so the parameters built
     * for that submission carry the new fee; until then it is 0.
     */
    private long chargeFee;

    public AlipayPaymentTask(AlipayPaymentFragment fragment, Context context,
            AccountSession session, TaskScheduler scheduler, Paytool alipay) {
        // The withholding task built from the session and the alipay Paytool is handed to the
        // superclass together with the context and scheduler.
        super(context, scheduler, new AlipayWithholdingTask(
                context, session, alipay));
        this.fragment = fragment;
    }

    @Override
    protected final ParamMap getParams() {
        // Values are read from the fragment when the parameters are built, so processId, targetId
        // and userId must be set on it by then.
        ParamMap params = new ParamMap();
        params.put("processId", fragment.processId);
        params.put("chargeFee", Long.valueOf(chargeFee));
        params.put("targetId", fragment.targetId);
        params.put("userId", fragment.userId);
        return params;
    }

    @Override
    protected final void handleResourceError(int statusCode, int errCode, TaskResult result) {
        // The cast assumes every result from this task is a WithholdingResult. Both error
        // callbacks funnel into onPayFailure, so they end on the same failure screen.
        WithholdingResult alipayResult = (WithholdingResult) result;
        onPayFailure(statusCode, errCode, alipayResult);
    }

    @Override
    protected final void handleResourceErrorResult(int statusCode, int errCode,
            ServerResult result) {
        WithholdingResult alipayResult = (WithholdingResult) result;
        onPayFailure(statusCode, errCode, alipayResult);
    }

    private void onPayFailure(int statusCode, int errCode, WithholdingResult alipayResult) {
        // The base class handles the error first; then a generic failure text is shown, but only
        // while the fragment's activity is an AlipayPaymentActivity, since a null activity fails
        // the instanceof check.
        super.handleResourceErrorResult(statusCode, errCode, alipayResult);
        Bundle bundle = new Bundle();
        bundle.putString("errDesc",
                fragment.getString(R.string.order_payment_failure));
        if (fragment.getActivity() instanceof AlipayPaymentActivity) {
            ((AlipayPaymentActivity) fragment.getActivity()).showFailureFragment(bundle);
        }
    }

    public final void setChargeFee(long chargeFee) {
        this.chargeFee = chargeFee;
        // Each call stores the fee and triggers submit again.
        submit();
    }

    @Override
    protected final void onSuccessResult(ServerResult result) {
        WithholdingResult alipayResult = (WithholdingResult) result;
        // A response can still carry success false; it then gets the generic failure screen and no
        // stats event.
        if (alipayResult.success) {
            if (fragment.getActivity() instanceof AlipayPaymentActivity) {
                ((AlipayPaymentActivity) fragment.getActivity()).showSuccessFragment(new Bundle());
            }
            // Stats event code 8 is reported only after a successful payment.
            StatsReporter.getInstance().report(RequestParams.create("pay", fragment.app, 0L,
                    fragment.paySessionId, 8));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("errDesc",
                    fragment.getString(R.string.order_payment_failure));
            if (fragment.getActivity() instanceof AlipayPaymentActivity) {
                ((AlipayPaymentActivity) fragment.getActivity()).showFailureFragment(bundle);
            }
        }
    }
    @Override
    protected final void showMessage(String message, int style, TaskResult result) {
        WithholdingResult alipayResult = (WithholdingResult) result;
        // Only failed results produce anything here. The raw code is always stored under
        // "errcode", even when it is null.
        boolean success = alipayResult.success;
        if (!success) {
            String errorCode = alipayResult.errorCode;
            Bundle bundle = new Bundle();
            bundle.putString("errcode", errorCode);
            if (errorCode != null) {
                if (errorCode.equals("BUYER_BALANCE_NOT_ENOUGH")) {
                    StatsReporter.getInstance().report(RequestParams.create("pay", fragment.app, 0L,
                            fragment.paySessionId, 10));
                    bundle.putString("errDesc",
                            fragment.getString(R.string.order_payment_balance_insufficient));
                    // A single space keeps the subtitle visually blank without passing null.
                    bundle.putString("errSubDesc", " ");
                } else if (errorCode.equals("TOTAL_FEE_EXCEED")
                        || errorCode.equals("BEYOND_PAY_RESTRICTION")) {
                    // Either limit code reports stats code 11 and suggests changing the limit.
                    StatsReporter.getInstance().report(RequestParams.create("pay", fragment.app, 0L,
                            fragment.paySessionId, 11));
                    bundle.putString("errDesc",
                            fragment.getString(R.string.order_payment_reach_limit));
                    bundle.putString("errSubDesc",
                            fragment.getString(R.string.order_payment_modify_limit));
                } else {
                    // Any other code shows the generic text and inserts the code into the
                    // sub-description through a format resource.
                    bundle.putString("errDesc",
                            fragment.getString(R.string.order_payment_failure));
                    bundle.putString("errSubDesc",
                            fragment.getString(R.string.order_payment_errcode, errorCode));
                }
            } else {
                bundle.putString("errDesc",
                        fragment.getString(R.string.order_payment_failure));
                bundle.putString("errSubDesc",
                        fragment.getString(R.string.order_payment_errcode, errorCode));
            }
            if (fragment.getActivity() instanceof AlipayPaymentActivity) {
                ((AlipayPaymentActivity) fragment.getActivity()).showFailureFragment(bundle);
            }
        }
    }
}
