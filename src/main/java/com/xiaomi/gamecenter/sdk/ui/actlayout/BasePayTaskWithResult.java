/*
 * Abstract base for confirm-pay tasks. It holds the BasePayActivity that subclasses such as
 * FullAuthTask read and close.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;

import com.xiaomi.payment.task.ServerResponseTask;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.task.ConfirmPayTask;

public abstract class BasePayTaskWithResult extends ServerResponseTask {
    final BasePayActivity activity;

    public BasePayTaskWithResult(BasePayActivity activity, Context context, TaskScheduler scheduler, ConfirmPayTask taskReq) {
        super(context, scheduler, taskReq);
        this.activity = activity;
    }

    @Override
    protected final boolean canHandle() {
        // Returns true unconditionally, unlike BasePayTask, which resets state first.
        return true;
    }
}
