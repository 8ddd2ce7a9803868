/*
 * Handles the SignRequest reply. A validated reply's body becomes the "qrcode" argument of
 * AlipayAuthFragment, which draws it and starts polling. An error or a reply that fails validation
 * reports stats code 20 and leaves the screen unchanged, with no retry.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.protocol.http.DkResponse;
import com.xiaomi.gamecenter.sdk.protocol.http.ResponseListener;
import com.xiaomi.gamecenter.sdk.protocol.http.ResponseValidator;
import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class OrderStatusCallback implements ResponseListener {
    
    final AlipayPaymentActivity activity;
    
    OrderStatusCallback(AlipayPaymentActivity alipaypaymentactivity) {
        activity = alipaypaymentactivity;
    }
    
    @Override
    public final void onError() {
        RequestParams requestparams = RequestParams.create("pay",
                activity.appInfo, activity.getOrderCreateTime(),
                activity.paySessionId, 20);
        StatsReporter.getInstance().report(requestparams);
    }
    
    @Override
    public final void onSuccess(DkResponse dkresponse) {
        if (ResponseValidator.isSuccess(dkresponse)) {
            // The whole body is used as the QR content without further parsing.
            String signature = dkresponse.getBody();
            Bundle bundle = new Bundle();
            bundle.putString("qrcode", signature);
            // Shown under AUTH_TAG so onPayResult can later remove it by the same tag.
            activity.fragmentSwitcher.showFragment(
                    AlipayAuthFragment.class, R.id.wrapper,
                    AlipayAuthFragment.AUTH_TAG, true, bundle);
        } else {// sign fails
            RequestParams requestparams = RequestParams.create(
                    "pay", activity.appInfo,
                    activity.getOrderCreateTime(),
                    activity.paySessionId, 20);
            StatsReporter.getInstance().report(requestparams);
        }
    }
}
