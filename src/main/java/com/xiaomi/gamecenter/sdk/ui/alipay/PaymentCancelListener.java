/*
 * Cancel button of the payment form; it opens AlipayGiveupDialog for request 100 and logs stats
 * code 9, and the host's onActivityResult decides whether to finish.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.content.Intent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;

final class PaymentCancelListener implements View.OnClickListener {
    
    final AlipayPaymentFragment fragment;
    
    PaymentCancelListener(AlipayPaymentFragment alipaypaymentfragment) {
        fragment = alipaypaymentfragment;
    }
    
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AlipayGiveupDialog.class);
        fragment
                .getActivity()
                .startActivityForResult(intent, 100);
        // Logged with an order time of 0, while the activity's own reports pass
        // getOrderCreateTime.
        RequestParams requestparams = RequestParams.create("pay",
                fragment.app, 0L, fragment.paySessionId, 9);
        StatsReporter.getInstance().report(requestparams);
    }
}
