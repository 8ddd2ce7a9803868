/*
 * Creates an offline order from buyInfoOffline and page.retryTime and stores the reply in
 * page.offlineOrder. It then posts one handler code: 70000 for login needed, 50000 for pay state
 * 1, 30000 to start payment, and 40000 for a non-200 status, a null reply or an exception.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class PrepayOrderThread extends Thread {

    final ViewPubPayWaitPage page;

    PrepayOrderThread(ViewPubPayWaitPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        // With no buyInfoOffline, nothing is requested and no message is posted.
        if (page.buyInfoOffline != null) {
            // The field is cleared before the request, so a thrown call leaves null instead of an
            // earlier order.
            page.offlineOrder = null;
            try {
                page.offlineOrder = ProtocolRequests.createOfflineOrder(page, page.buyInfoOffline.getProductCode(), page.buyInfoOffline.getCpOrderId(), page.buyInfoOffline.getCount(), page.retryTime, page.appEntry);
                if (page.offlineOrder != null) {
                    // Login is checked before the status code, so a login-needed reply posts 70000
                    // whatever its status.
                    if (page.offlineOrder.isNeedLogin()) {
                        page.handler.sendEmptyMessage(70000);
                    } else if (page.offlineOrder.getStatusCode() == 200) {
                        // With status 200 and pay state 1 the handler finishes at once with
                        // ACTION_OK and -18005; any other pay state, such as 0, posts 30000 and
                        // starts payment.
                        if (page.offlineOrder.getPayState() == 1) {
                            page.handler.sendEmptyMessage(50000);
                        } else {
                            page.handler.sendEmptyMessage(30000);
                        }
                    } else {
                        // A non-200 reply posts 40000 with no tip, so the default create-order
                        // text is shown and statusCode is left unchanged.
                        page.handler.sendEmptyMessage(40000);
                    }
                } else {
                    // A null response sets statusCode 34. A thrown exception does not.
                    page.statusCode = 34;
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
