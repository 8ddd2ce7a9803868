/*
 * Turns numeric message codes posted by the ViewPubPayWaitPage worker threads into UI steps on
 * that page, on the thread that created the handler. Each step shows or hides loading, starts the
 * next request stage, shows a toast and finishes with a result, or reports a pay event. The codes
 * are 10000 for order creation, 20000 for charge polling, 30000 to start payment, 40000 and 40001
 * for failure and cancel, 50000 and 60000 for success, 70000 for pay failure, 90000 for a pay
 * request and 90001 for a report.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

final class PayWaitHandler extends Handler {

    final ViewPubPayWaitPage page;

    PayWaitHandler(ViewPubPayWaitPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                this.page.showLoading();
                // Status 16 is sent before createOrder, so the notification comes ahead of the
                // next request.
                page.notifyResult(16, false);
                page.createOrder();
                return;
            case 20000:
                this.page.showLoading();
                this.page.startChargeQuery();
                return;
            case 30000:
                this.page.hideLoading();
                this.page.startPayment();
                return;
            case 40000: {
                this.page.hideLoading();
                String errMessage = this.page.getResources().getString(R.string.pay_tip_createorder_fail);
                // msg.obj is an optional tip. sendEmptyMessage leaves it null, which gives the
                // create-order failure text, while the polling thread passes its failure or
                // timeout string instead.
                String tip = (String) msg.obj;
                if (TextUtils.isEmpty(tip)) {
                    tip = errMessage;
                }
                Toast.makeText(page, tip, Toast.LENGTH_SHORT).show();
                // The last argument is true only on this path. Code 80000 finishes with the same
                // ACTION_FAIL and -18003 but passes false, and it shows no toast.
                this.page.finishWithResult(ActionResult.ACTION_FAIL, -18003, true);
                return;
            }
            case 40001: {
                this.page.hideLoading();
                String tip = (String) msg.obj;
                if (TextUtils.isEmpty(tip)) {
                    // An empty cancel tip falls back to the generic canceled text.
                    tip = this.page.getResources().getString(R.string.error_code_canceled);
                }
                Toast.makeText(page, tip, Toast.LENGTH_SHORT).show();
                this.page.finishWithResult(ActionResult.ACTION_CANCEL, -18004, false);
                return;
            }
            case 50000:
                this.page.hideLoading();
                // A reply with pay state 1 from PrepayOrderThread ends with ACTION_OK and -18005,
                // not 0, which keeps it apart from a charge confirmed by polling.
                this.page.finishWithResult(ActionResult.ACTION_OK, -18005, false);
                return;
            case 60000:
                // statusCode is set to 17 before the page closes with ACTION_OK and 0.
                page.statusCode = 17;
                this.page.hideLoading();
                this.page.finishWithResult(ActionResult.ACTION_OK, 0, false);
                return;
            case 70000:
                // The order threads post this code when the server reply says login is needed.
                this.page.showPayFailed();
                return;
            case 80000:
                this.page.finishWithResult(ActionResult.ACTION_FAIL, -18003, false);
                return;
            case 90000:
                this.page.showLoading();
                this.page.startPayRequest();
                return;
            case 90001:
                //上报
                int payType = ((Integer) msg.obj).intValue();
                EventLogger.report("pay", payType, this.page.sessionId, System.currentTimeMillis() - this.page.createTime, this.page.appEntry, 0);
                return;
            default:
        }
    }

}
