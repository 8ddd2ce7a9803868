/*
 * Requests product info for the payment page's buyInfo and maps the reply to one handler code.
 * Login needed gives 70000; status 200 with pay state 1 gives 50000; status 200 with any other pay
 * state gives 30000; anything else gives 40000.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.RequestHelper;

final class PaymentSubmitThread extends Thread {

    final ViewPubPaymentPage page;

    PaymentSubmitThread(ViewPubPaymentPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        // When buyInfo is null, the thread ends without a request or a message.
        if (page.buyInfo != null) {
            // productInfo is cleared first, so a thrown request leaves null instead of an earlier
            // reply.
            page.productInfo = null;
            try {
                // The amount is multiplied by 100 and sent as a string; for example, an int amount
                // of 6 is sent as "600".
                String amount = String.valueOf(page.buyInfo.getAmount() * 100);
                page.productInfo = RequestHelper.getGameInfo(page, page.buyInfo.getProductCode(), page.buyInfo.getCount(), page.buyInfo.getCpOrderId(), page.buyInfo.getCpUserInfo(), amount, page.getGameInfoJson(), page.appEntry);
                if (page.productInfo != null) {
                    // Login is checked before the status code, so a login-needed reply posts 70000
                    // even when its status is 200.
                    if (page.productInfo.isNeedLogin()) {
                        page.handler.sendEmptyMessage(70000);
                    } else if (page.productInfo.getStatusCode() == 200) {
                        if (page.productInfo.getPayState() == 1) {
                            page.handler.sendEmptyMessage(50000);
                        } else {
                            page.handler.sendEmptyMessage(30000);
                        }
                    } else {
                        page.handler.sendEmptyMessage(40000);
                    }
                } else {
                    // Only a null reply sets errorCode 34. A thrown exception posts 40000 and
                    // leaves errorCode unchanged.
                    page.errorCode = 34;
                    page.handler.sendEmptyMessage(40000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                page.handler.sendEmptyMessage(40000);
                return;
            }
        }
    }

}
