/*
 * Passes payment manager callbacks to the ViewPubPaymentPage handler. A failure posts 40000 with a
 * tip built from the error code, and a success sends status 53 and then posts 20000.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

import miui.net.PaymentManager.PaymentListener;

final class PaymentResultListener implements PaymentListener {

    final ViewPubPaymentPage page;

    PaymentResultListener(ViewPubPaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onFailed(String orderId, int code, String payType, Bundle extra) {
        //支付结果返回失败
        String mes = page.getString(R.string.text_error_code)
                + code + "," + page.getErrorMessage(code);
        page.handler.sendMessage(page.handler.obtainMessage(40000, mes));
    }

    @Override
    public final void onSuccess(String orderID, Bundle extra) {
        //支付结果成功
        page.notifyResult(53, false);
        page.handler.sendEmptyMessage(20000);
    }

}
