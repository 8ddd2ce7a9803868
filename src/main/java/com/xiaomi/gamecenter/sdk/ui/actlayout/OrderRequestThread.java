/*
 * Runs an order query off the main thread for UnifiedOrderFragment and reports the outcome through
 * the fragment's handler as one of four message codes. It reads the fragment's buyInfo, stores the
 * query result in fragment.orderInfo, and only then sends the code, so whatever handles the
 * message can already read the stored result.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class OrderRequestThread extends Thread {
    
    final UnifiedOrderFragment fragment;
    
    OrderRequestThread(UnifiedOrderFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        // Without purchase details nothing is queried and no message is sent.
        if (fragment.buyInfo == null)
            return;
        try {
            // The amount is multiplied by 100 before it is turned into a string, e.g. 6 becomes
            // 600.
            String amount = String
                    .valueOf(fragment.buyInfo.getAmount() * 100);
            fragment.orderInfo = ProtocolRequests.queryAppInfo(
                    fragment.getActivity(),
                    fragment.buyInfo.getProductCode(),
                    fragment.buyInfo.getCount(),
                    fragment.buyInfo.getCpOrderId(),
                    fragment.buyInfo.getCpUserInfo(), amount,
                    fragment.getAccountName(), fragment.appEntry);
            if (fragment.orderInfo == null) {
                fragment.handler.sendEmptyMessage(103);
                return;
            }
            if (fragment.orderInfo.isSuccess()) {
                fragment.handler.sendEmptyMessage(100);
                return;
            }
            // A result that is neither a success nor a 200 status ends with 103, the same code
            // sent for a missing result.
            if (fragment.orderInfo.getStatusCode() == 200) {
                if (fragment.orderInfo.getStatus() == 1) {
                    fragment.handler.sendEmptyMessage(102);
                    return;
                } else {
                    fragment.handler.sendEmptyMessage(101);
                    return;
                }
            } else {
                fragment.handler.sendEmptyMessage(103);
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached only after an exception, so failures inside the query also report 103.
        fragment.handler.sendEmptyMessage(103);
    }
}
