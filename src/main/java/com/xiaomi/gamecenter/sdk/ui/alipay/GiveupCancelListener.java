/*
 * Cancel button of the give-up dialog; it returns RESULT_CANCELED, which AlipayPaymentActivity
 * does not act on, so the payment form stays open.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.app.Activity;
import android.view.View;

final class GiveupCancelListener implements View.OnClickListener {
    
    final AlipayGiveupDialog dialog;
    
    GiveupCancelListener(AlipayGiveupDialog alipaygiveupdialog) {
        dialog = alipaygiveupdialog;
    }
    
    @Override
    public final void onClick(View view) {
        dialog.setResult(Activity.RESULT_CANCELED);
        dialog.finish();
    }
}
