package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

final class PaymentStepHandler extends Handler {
    PaymentStepHandler(AlipayFragment step) {
        super();
        this.step = step;
    }

    @Override
    public final void handleMessage(Message message) {
        // 1001 starts the Alipay payment. 1002 refreshes status only if payment has not succeeded,
        // and always calls markPaySucceeded with true.
        if (message.what == 1001) {
            this.step.startAlipayPay();
        } else if (message.what == 1002) {
            if (!this.step.paySucceeded) {
                this.step.refreshPayStatus();
            }

            AlipayFragment.markPaySucceeded(this.step, true);
        }

    }

    final AlipayFragment step;
}
