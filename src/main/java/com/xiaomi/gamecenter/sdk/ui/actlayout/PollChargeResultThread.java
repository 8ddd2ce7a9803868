/*
 * Wait-page version of the charge polling loop. It queries the charge order by
 * page.getProductId(). It posts 60000 to the page handler on TRADE_SUCCESS, or 40000 with a
 * failure or timeout tip.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class PollChargeResultThread extends Thread {

    final ViewPubPayWaitPage page;

    PollChargeResultThread(ViewPubPayWaitPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        //这里是只会查询60s，每隔2s请求一次
        for (int i = 30; i > 0; i--) {
            // Each round sleeps first, so the first query runs 2 s after start. An interrupt cuts
            // that sleep short but does not stop the loop.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            QueryChargeOrderResult result = ProtocolRequests.queryChargeOrder(page, page.getProductId(), page.appEntry);
            // A null result, or a status other than success, closed or failed, goes on to the next
            // round.
            if (result != null) {
                if (result.status == ChargeStatus.TRADE_SUCCESS) {
                    page.handler.sendEmptyMessage(60000);
                    return;
                } else if (result.status == ChargeStatus.TRADE_CLOSED || result
                        .status == ChargeStatus.TRADE_FAIL) {
                    page.handler.sendMessage(page.handler.obtainMessage(40000, page.getResources()
                            .getString(R.string.pay_tip_checkpayresult_fail)));
                    return;
                }
            }
        }
        // This is reached only when all 30 rounds ended without a final status, and the timeout
        // text goes to the handler as the tip.
        page.handler.sendMessage(page.handler.obtainMessage(40000, page.getResources()
                .getString(R.string.pay_tip_checkpayresult_timeout)));
    }

}
