package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.RequestHelper;

final class SubmitOrderThread extends Thread {

    final ViewPubPayWaitPage page;

    SubmitOrderThread(ViewPubPayWaitPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        // With no onlineBuyInfo, nothing is requested and no message is posted.
        if (page.onlineBuyInfo != null) {
            // Cleared first so that a failed request leaves no stale result.
            page.onlineInfo = null;
            try {
                String gameInfo = page.getGameInfoJson(); // 获取游戏信息
                page.onlineInfo = RequestHelper.getProfile(page, page.onlineBuyInfo.getCpOrderId(), page.onlineBuyInfo.getCpUserInfo(), page.onlineBuyInfo.getMili(), page.retryTime, gameInfo, page.appEntry);
                if (page.onlineInfo != null) {
                    // The login check comes before the status check, so a login-required reply
                    // posts 70000 whatever its status code.
                    if (page.onlineInfo.isNeedLogin()) {
                        page.handler.sendEmptyMessage(70000);
                    } else if (page.onlineInfo.getStatusCode() == 200) {
                        page.handler.sendEmptyMessage(30000);
                    } else {
                        page.handler.sendEmptyMessage(40000);
                    }
                    return;
                }
                // A null response sets errorCode 33. A thrown exception does not.
                page.errorCode = 33;
                page.handler.sendEmptyMessage(40000);
            } catch (Exception e) {
                e.printStackTrace();
                page.handler.sendEmptyMessage(40000);
                return;
            }
        }
    }
}
