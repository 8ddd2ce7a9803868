/*
 * Handles message codes for ViewPubPaymentPage on the creating thread, using the same codes as
 * PayWaitHandler. Each case acts on the page through its access$ methods or its members. There is
 * no 40001 case, so that code would reach the empty default. Codes 10000 and 90000 call
 * access$200, and 10000 sends status 16 before calling access$700. Codes 30000, 50000 and 60000
 * call hideLoading before they continue.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.report.ChannelUtils;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

final class PaymentHandler extends Handler {

    final ViewPubPaymentPage page;

    PaymentHandler(ViewPubPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                ViewPubPaymentPage.access$200(this.page);
                page.sendStatus(16);
                ViewPubPaymentPage.access$700(page);
                return;
            case 20000:
                ViewPubPaymentPage.access$200(this.page);
                ViewPubPaymentPage.access$1300(this.page);
                return;
            case 30000:
                this.page.hideLoading();
                ViewPubPaymentPage.access$1200(this.page);
                return;
            case 40000: {
                this.page.hideLoading();
                String errMessage = this.page.getResources().getString(R.string.pay_tip_createorder_fail);
                // PaymentPollThread and PaymentResultListener attach a string. PaymentSubmitThread
                // posts an empty message, so the create-order failure text is used.
                String tip = (String) msg.obj;
                if (TextUtils.isEmpty(tip)) {
                    tip = errMessage;
                }
                Toast.makeText(page, tip, Toast.LENGTH_SHORT).show();
                // access$500 takes the result and a code. Codes 40000 and 80000 both end with
                // ACTION_FAIL and -18003, but only 40000 hides loading and shows a toast.
                ViewPubPaymentPage.access$500(this.page, ActionResult.ACTION_FAIL, -18003);
                return;
            }
            case 50000:
                this.page.hideLoading();
                // PaymentSubmitThread posts this when the product info reports pay state 1, so the
                // page finishes with ACTION_OK and -18005 instead of 0.
                ViewPubPaymentPage.access$500(this.page, ActionResult.ACTION_OK, -18005);
                return;
            case 60000:
                // PaymentPollThread posts this on TRADE_SUCCESS. errorCode becomes 17 before the
                // page finishes with ACTION_OK and 0.
                page.errorCode = 17;
                this.page.hideLoading();
                ViewPubPaymentPage.access$500(this.page, ActionResult.ACTION_OK, 0);
                return;
            case 70000:
                // PaymentSubmitThread posts 70000 when the product info says login is needed.
                ViewPubPaymentPage.access$1400(this.page);
                return;
            case 80000:
                ViewPubPaymentPage.access$500(this.page, ActionResult.ACTION_FAIL, -18003);
                return;
            case 90000:
                ViewPubPaymentPage.access$200(this.page);
                ViewPubPaymentPage.access$1000(this.page);
                return;
            case 90001:
                // msg.obj must hold an Integer pay type. The reported duration is the milliseconds
                // since page.startTime, and it goes through ChannelUtils rather than EventLogger.
                int payType = ((Integer) msg.obj).intValue();
                ChannelUtils.reportPayResult("pay", payType, this.page.sessionId, System.currentTimeMillis() - this.page.startTime, this.page.appEntry);
                return;
            default:
        }
    }

}
