/*
 * Confirms a full-auth pay step for a BasePayActivity. setPayStatus stores the auth string and
 * status, then submits; the request carries processId, plus fullAuth when that is non-empty.
 * Success does nothing here, and errors 1985, 7001 and 7002 are absorbed. Errors shown through
 * showMessage close the activity with result code 1.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.ui.actlayout.BasePayActivity.PayStatus;
import com.xiaomi.payment.task.ServerResult;
import com.xiaomi.payment.task.TaskResult;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.task.FullAuthConfirmTask;

public final class FullAuthTask extends BasePayTaskWithResult {
    protected String fullAuth;
    protected PayStatus payStatus = PayStatus.PAY;

    public FullAuthTask(BasePayActivity activity, Context context, AccountSession session, TaskScheduler scheduler) {
        super(activity, context, scheduler, new FullAuthConfirmTask(context, session));
    }

    @Override
    protected final ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("processId", this.activity.processId);
        // A null or empty fullAuth sends processId alone.
        if (!TextUtils.isEmpty(this.fullAuth)) {
            params.put("fullAuth", this.fullAuth);
        }
        return params;
    }

    @Override
    protected final void onSuccessResult(ServerResult result) {
    }

    @Override
    protected final void showMessage(String message, int errorCode, TaskResult errorResult) {
        Intent data = new Intent();
        data.putExtra("pay_err_code", errorCode);
        data.putExtra("pay_err_desc", message);
        // Uses the same result code and pay_err_code/pay_err_desc extras as BasePayTask.
        this.activity.setResult(1, data);
        this.activity.finish();
    }

    public final void setPayStatus(String fullAuth, PayStatus payStatus) {
        this.fullAuth = fullAuth;
        this.payStatus = payStatus;
        submit();
    }

    @Override
    protected final boolean interceptError(String message, int errorCode, ServerResult errorResult) {
        // Returns true without finishing or reporting anything, so these three codes leave the
        // activity open.
        if (errorCode == 1985 || errorCode == 7001 || errorCode == 7002) {
            return true;
        }
        return false;
    }
}
