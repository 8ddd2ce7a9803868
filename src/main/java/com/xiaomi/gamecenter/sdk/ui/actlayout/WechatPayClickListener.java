/*
 * Handles the pay button on UnifiedOrderFragment by starting WechatPaymentActivity with the
 * fragment's order details and then logging a stats event.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.gamecenter.sdk.ui.wechat.WechatPaymentActivity;

final class WechatPayClickListener implements View.OnClickListener {
    
    final UnifiedOrderFragment fragment;
    
    WechatPayClickListener(UnifiedOrderFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        // Disabling the button first stops repeated clicks from opening a second payment screen.
        fragment.wechatPayButton.setEnabled(false);
        // The cast requires the fragment to be hosted by UnifiedOrderPage; any other host throws
        // ClassCastException.
        UnifiedOrderPage unifiedorderpage = (UnifiedOrderPage) fragment
                .getActivity();
        Intent intent = new Intent(unifiedorderpage,
                WechatPaymentActivity.class);
        intent.putExtra("order_id", fragment.orderId);
        intent.putExtra("payFee", fragment.payFee);
        intent.putExtra("title", fragment.title);
        // The arguments are added after the three explicit extras, so a key of the same name in
        // arguments overwrites them.
        intent.putExtras(fragment.arguments);
        // Started with request code 1027, which the hosting page receives in onActivityResult.
        unifiedorderpage.startActivityForResult(intent, 1027);
        RequestParams requestparams = RequestParams.create("pay",
                fragment.appEntry, 0L, fragment.paySessionId, 16);
        StatsReporter.getInstance().report(requestparams);
    }
}
