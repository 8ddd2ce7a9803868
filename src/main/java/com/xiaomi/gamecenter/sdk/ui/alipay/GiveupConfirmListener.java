/*
 * Confirm button of the give-up dialog; for request 100, RESULT_OK makes AlipayPaymentActivity
 * report the give-up and finish.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.app.Activity;
import android.view.View;

final class GiveupConfirmListener implements View.OnClickListener {
    
    final AlipayGiveupDialog dialog;
    
    GiveupConfirmListener(AlipayGiveupDialog alipaygiveupdialog) {
        dialog = alipaygiveupdialog;
    }
    
    @Override
    public final void onClick(View view) {
        dialog.setResult(Activity.RESULT_OK);
        dialog.finish();
    }
}
