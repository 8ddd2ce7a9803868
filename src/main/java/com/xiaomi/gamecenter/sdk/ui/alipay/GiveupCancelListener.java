package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.view.View;

final class GiveupCancelListener implements View.OnClickListener {
    
    final AlipayGiveupDialog dialog;
    
    GiveupCancelListener(AlipayGiveupDialog alipaygiveupdialog) {
        dialog = alipaygiveupdialog;
    }
    
    @Override
    public final void onClick(View view) {
        // RESULT_CANCELED keeps AlipayPaymentActivity open.
        dialog.setResult(0);
        dialog.finish();
    }
}
