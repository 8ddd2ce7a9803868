/*
 * Online version of PrepayOrderThread. It creates an order from buyInfoOnline's cp order id, cp
 * user info, mili amount, the page's game info and retryTime, and stores it in page.onlineOrder.
 * There is no pay-state check, so a 200 reply always posts 30000.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;

final class SubmitOrderThread extends Thread {

    final ViewPubPayWaitPage page;

    SubmitOrderThread(ViewPubPayWaitPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        // With no buyInfoOnline, nothing is requested and no message is posted.
        if (page.buyInfoOnline != null) {
            // The field is cleared before the request, so an exception leaves it null.
            page.onlineOrder = null;
            try {
                String gameInfo = page.getGameInfo(); // 获取游戏信息
                page.onlineOrder = ProtocolRequests.createOnlineOrder(page, page.buyInfoOnline.getCpOrderId(), page.buyInfoOnline.getCpUserInfo(), page.buyInfoOnline.getMili(), page.retryTime, gameInfo, page.appEntry);
                if (page.onlineOrder != null) {
                    if (page.onlineOrder.isNeedLogin()) {
                        // Login is checked before the status, so login needed wins over a 200
                        // status.
                        page.handler.sendEmptyMessage(70000);
                    } else if (page.onlineOrder.getStatusCode() == 200) {
                        page.handler.sendEmptyMessage(30000);
                    } else {
                        page.handler.sendEmptyMessage(40000);
                    }
                    // Returning here keeps the null-reply branch below from running after a
                    // message has already been posted.
                    return;
                }
                // A null response sets statusCode 33. A thrown exception does not.
                page.statusCode = 33;
                page.handler.sendEmptyMessage(40000);
            } catch (Exception e) {
                e.printStackTrace();
                page.handler.sendEmptyMessage(40000);
                return;
            }
        }
    }
}
