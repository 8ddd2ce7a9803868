package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.RequestHelper;

final class PrepayOrderThread extends Thread {

    final ViewPubPayWaitPage page;

    PrepayOrderThread(ViewPubPayWaitPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        // With no offlineBuyInfo, nothing is requested and no message is posted.
        if (page.offlineBuyInfo != null) {
            // Cleared first so that a failed request leaves no stale result.
            page.offlineInfo = null;
            try {
                page.offlineInfo = RequestHelper.getUserInfo(page, page.offlineBuyInfo.getProductCode(), page.offlineBuyInfo.getCpOrderId(), page.offlineBuyInfo.getCount(), page.retryTime, page.appEntry);
                if (page.offlineInfo != null) {
                    if (page.offlineInfo.isNeedLogin()) {
                        page.handler.sendEmptyMessage(70000);
                    } else if (page.offlineInfo.getStatusCode() == 200) {
                        // A payState of 1 posts 50000, which closes the page with ACTION_OK and
                        // -18005 and skips the 30000 step.
                        if (page.offlineInfo.getPayState() == 1) {
                            page.handler.sendEmptyMessage(50000);
                        } else {
                            page.handler.sendEmptyMessage(30000);
                        }
                    } else {
                        page.handler.sendEmptyMessage(40000);
                    }
                } else {
                    // A null response sets errorCode 34. A thrown exception does not.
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
