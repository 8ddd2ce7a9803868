/*
 * Runs the payment page's flow on the handler's thread, keyed by message.what. Worker threads send
 * their outcomes here: CreateOrderThread sends 10000 or 40000, QueryOrderThread sends 30000 or
 * 40000, and CancelDialogListener sends 80000. Cases 40000, 40001, 50000, 60000 and 80000 end the
 * page through finishWithResult, and all of them except 80000 hide the loading view first. Cases
 * 10000, 30000, 70000 and 90000 move the flow on, and 90001 only reports an event.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

final class PubPaymentHandler extends Handler {
    PubPaymentHandler(ViewPubPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void handleMessage(Message message) {
        String messageText;
        int eventCode;
        long elapsed;
        String toastText;
        switch (message.what) {
            case 10000:
                // Order matters: showLoading, then notifyResult(16, false), then createUnifiedOrder.
                ViewPubPaymentPage.showLoading(this.page);
                this.page.notifyResult(16, false);
                ViewPubPaymentPage.createUnifiedOrder(this.page);
                break;
            case 30000:
                this.page.hideLoading();
                ViewPubPaymentPage.openUnifiedOrderPage(this.page);
                break;
            case 40000:
                this.page.hideLoading();
                toastText = this.page.getResources().getString(R.string.pay_tip_createorder_fail);
                // Empty messages carry a null obj, which TextUtils.isEmpty treats as empty, so
                // worker-thread failures show the default create-order text. A non-empty string in
                // obj replaces that text.
                messageText = (String) message.obj;
                if (!TextUtils.isEmpty(messageText)) {
                    toastText = messageText;
                }

                Toast.makeText(this.page, toastText, Toast.LENGTH_SHORT).show();
                // Uses failure code -18003 with true as the last argument, while the dialog path
                // in 80000 uses the same code with false.
                this.page.finishWithResult(ActionTransfor.ActionResult.ACTION_FAIL, -18003, true);
                break;
            case 40001:
                this.page.hideLoading();
                toastText = this.page.getResources().getString(R.string.error_code_canceled);
                messageText = (String) message.obj;
                if (!TextUtils.isEmpty(messageText)) {
                    toastText = messageText;
                }

                Toast.makeText(this.page, toastText, Toast.LENGTH_SHORT).show();
                this.page.finishWithResult(ActionTransfor.ActionResult.ACTION_CANCEL, -18004, false);
                break;
            case 50000:
                this.page.hideLoading();
                this.page.finishWithResult(ActionTransfor.ActionResult.ACTION_OK, -18005, false);
                break;
            case 60000:
                // Status 17 is set before finishing, and the result code is 0 rather than one of
                // the -1800x codes used by the other exits.
                this.page.statusCode = 17;
                this.page.hideLoading();
                this.page.finishWithResult(ActionTransfor.ActionResult.ACTION_OK, 0, false);
                break;
            case 70000:
                ViewPubPaymentPage.showLoginErrorDialog(this.page);
                break;
            case 80000:
                this.page.finishWithResult(ActionTransfor.ActionResult.ACTION_FAIL, -18003, false);
                break;
            case 90000:
                ViewPubPaymentPage.showLoading(this.page);
                ViewPubPaymentPage.startLoad(this.page);
                break;
            case 90001:
                // obj must hold an Integer event code, or the unboxing cast throws. elapsed is the
                // milliseconds since pageStartTime.
                eventCode = (Integer) message.obj;
                elapsed = System.currentTimeMillis() - this.page.pageStartTime;
                // An arg2 of 1 reports with the page's payErrorCode, and any other value uses
                // reportWithDefaults.
                if (message.arg2 == 1) {
                    EventLogger.report("pay", eventCode, this.page.sessionId, elapsed,
                            this.page.appEntry, this.page.payErrorCode);
                } else {
                    EventLogger
                            .reportWithDefaults("pay", "1", eventCode, this.page.sessionId, elapsed,
                                    this.page.appEntry);
                }
        }

    }

    final ViewPubPaymentPage page;
}
