/*
 * Confirm button of the payment form; it switches to the loading view, marks the fragment
 * confirmed so back presses are consumed, and builds the AlipayPaymentTask with the host's payer
 * info and task manager.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.view.View;

import com.xiaomi.payment.task.PaytoolTask;

final class PaymentConfirmListener implements View.OnClickListener {
    
    final AlipayPaymentFragment fragment;
    
    PaymentConfirmListener(AlipayPaymentFragment alipaypaymentfragment) {
        fragment = alipaypaymentfragment;
    }
    
    @Override
    public final void onClick(View view) {
        // Swaps the form for the loading view.
        fragment.paymentView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.confirmed = true;
        // Later clicks reuse the existing task, so only the first click creates one; the casts
        // require the host to be AlipayPaymentActivity.
        if (fragment.payTask == null) {
            fragment.payTask = new AlipayPaymentTask(fragment,
                    fragment.getActivity(),
                    ((AlipayPaymentActivity) fragment
                            .getActivity()).getPayerInfo(),
                    ((AlipayPaymentActivity) fragment
                            .getActivity()).getPayHelper(),
                    PaytoolTask.Paytool.ALIPAY);
            fragment.payTask.setChargeFee(fragment.chargeFee);
        }
    }
}
