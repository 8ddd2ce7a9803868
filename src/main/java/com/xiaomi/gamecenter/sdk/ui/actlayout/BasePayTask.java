/*
 * Shared base for pay-info requests bound to a BasePayActivity. Each request sends processId, the
 * activity's active flag as quick, and the fixed market type "100". On success, the PayInfoResult
 * fields are copied back onto the activity, so the active value returned feeds the next request.
 * Errors 1986, 1991 and 2001, and anything passed to showMessage, close the activity with result
 * code 1.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.payment.task.ServerResponseTask;
import com.xiaomi.payment.task.ServerResult;
import com.xiaomi.payment.task.TaskResult;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.task.PayInfoResult;
import com.xiaomi.payment.task.PayInfoTask;

public abstract class BasePayTask extends ServerResponseTask {
    final BasePayActivity activity;

    public BasePayTask(BasePayActivity activity, Context context, TaskScheduler scheduler, PayInfoTask taskReq) {
        super(context, scheduler, taskReq);
        this.activity = activity;
    }

    /**
     * Closes the activity with result code 1, with the error code and text in the pay_err_code and
     * pay_err_desc extras.
     */
    private void finishWithError(String message, int errorCode) {
        Intent data = new Intent();
        this.activity.setResult(1, data);
        data.putExtra("pay_err_code", errorCode);
        data.putExtra("pay_err_desc", message);
        this.activity.finish();
    }

    @Override
    protected ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("processId", this.activity.processId);
        params.put("quick", Boolean.valueOf(this.activity.active));
        params.put("marketType", "100");
        return params;
    }

    @Override
    protected void onSuccessResult(ServerResult result) {
        copyResult((PayInfoResult) result);
    }

    /**
     * This method is overridable. An override that skips super leaves the activity's active flag
     * and extra fields stale.
     */
    protected void copyResult(PayInfoResult payInfoResult) {
        this.activity.active = payInfoResult.active;
        this.activity.extraInfo = payInfoResult.extraInfo;
        this.activity.extraTime = payInfoResult.payTimestamp;
        this.activity.extraText = payInfoResult.payText;
    }

    @Override
    protected final void showMessage(String message, int errorCode, TaskResult result) {
        finishWithError(message, errorCode);
    }

    @Override
    protected final boolean interceptError(String errorMessage, int errorCode, ServerResult errorResult) {
        boolean intercepted = true;
        PayInfoResult payStatusResult = (PayInfoResult) errorResult;
        // Example: server code 1986 finishes with pay_err_code 7, 1991 finishes with 13, and 2001
        // passes through unchanged. Any other code returns false and is left to the base class.
        if (errorCode == 1986) {
            finishWithError(errorMessage, 7);
        } else if (errorCode == 1991) {
            finishWithError(errorMessage, 13);
        } else if (errorCode == 2001) {
            finishWithError(errorMessage, errorCode);
        } else {
            intercepted = false;
        }
        return intercepted;
    }

    @Override
    protected final void onBeforeSubmit() {
        // BasePayActivity's static state is reset both here, before sending, and again whenever
        // canHandle is asked.
        BasePayActivity.resetState();
    }

    @Override
    protected final boolean canHandle() {
        BasePayActivity.resetState();
        return super.canHandle();
    }
}
