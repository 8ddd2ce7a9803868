/*
 * Handles the server reply to creating a payment process for the order activity. On success the
 * activity moves on to loading order details. An error passed to showMessage is toasted and ends
 * the activity with result code 1, with the code and description as extras.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.payment.task.ServerResponseTask;
import com.xiaomi.payment.task.ServerResult;
import com.xiaomi.payment.task.TaskResult;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.task.CreateProcessResult;
import com.xiaomi.payment.task.CreateProcessTask;

/**
 * Creates a payment process. The process id is stored before startOrderLoad runs.
 */
final class OrderPayCallback extends ServerResponseTask {
    public OrderPayCallback(ViewOrderActivity activity, Context context, AccountSession session,
            TaskScheduler scheduler) {
        super(context, scheduler, new CreateProcessTask(context, session));
        this.orderActivity = activity;
    }

    @Override
    protected final void onSuccessResult(ServerResult result) {
        CreateProcessResult processResult = (CreateProcessResult) result;
        this.orderActivity.processId = processResult.processId;
        ViewOrderActivity.startOrderLoad(this.orderActivity);
    }

    @Override
    protected final void showMessage(String errorDesc, int errorCode, TaskResult result) {
        // The toast is queued before finish, and the same code and description go back to the
        // caller in the result intent.
        Toast.makeText(this.orderActivity, errorDesc, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("pay_err_code", errorCode);
        intent.putExtra("pay_err_desc", errorDesc);
        this.orderActivity.setResult(1, intent);
        this.orderActivity.finish();
    }

    final ViewOrderActivity orderActivity;
}
