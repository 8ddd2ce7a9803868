/*
 * Fetches order info for the activity's payment order with the quick flag set, then feeds the
 * result to the order fragment and schedules a new order creation. Both follow-up steps run on the
 * activity's uiHandler. The fragment update is posted at once and the restart 500 ms later, so the
 * fragment is filled first.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.payment.task.ServerResult;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.task.OrderInfoResult;
import com.xiaomi.payment.task.OrderInfoTask;

public final class OrderQuickPayTask extends BasePayTask {
    public OrderQuickPayTask(ViewOrderActivity activity, Context context, AccountSession session,
            TaskScheduler scheduler) {
        super(activity, context, scheduler, new OrderInfoTask(context, session));
        this.orderActivity = activity;
    }

    protected final void copyResult(OrderInfoResult result) {
        super.copyResult(result);
        // The reported elapsed time is the milliseconds since orderCreateTime, with event code 1.
        StatsReporter.getInstance().report(RequestParams
                .create("pay", this.orderActivity.appInfo,
                        System.currentTimeMillis() - this.orderActivity.orderCreateTime,
                        this.orderActivity.paySessionId, 1));
        this.orderActivity.uiHandler.post(new PaymentResultRunnable(this, result));
        this.orderActivity.uiHandler.postDelayed(new OrderFinishRunnable(this), 500L);
    }

    @Override
    protected final void onSuccessResult(ServerResult result) {
        this.copyResult((OrderInfoResult) result);
    }

    @Override
    protected final ParamMap getParams() {
        ParamMap params = super.getParams();
        // Adds order and quick=true on top of the base task's parameters.
        params.put("order", this.orderActivity.paymentOrder);
        params.put("quick", Boolean.valueOf(true));
        return params;
    }

    final ViewOrderActivity orderActivity;
}
