/*
 * Polls the server for a WeChat order's charge status on a Timer thread and passes a final outcome
 * to the fragment's handler. TRADE_SUCCESS or TRADE_SHIPPED sends message 10000. TRADE_CLOSED or
 * TRADE_FAIL sends 10001 with the query's message as its object. A null result or any other status
 * sends nothing, so the next scheduled run queries again.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;

import java.util.TimerTask;

final class WechatOrderPollTask extends TimerTask {
    final WechatPaymentFragment fragment;

    public WechatOrderPollTask(WechatPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
    	QueryChargeOrderResult queryResult = ProtocolRequests.queryWechatOrder(fragment.getActivity(), fragment.orderId, fragment.appEntry);
    	if (queryResult != null) {
    		if (queryResult.status ==  QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS
            		|| queryResult.status ==  QueryChargeOrderResult.ChargeStatus.TRADE_SHIPPED) {
            	fragment.handler.sendEmptyMessage(10000);
            } else if (queryResult.status == QueryChargeOrderResult.ChargeStatus.TRADE_CLOSED
            		|| queryResult.status == QueryChargeOrderResult.ChargeStatus.TRADE_FAIL) {
            	fragment.handler.sendMessage(fragment.handler.obtainMessage(10001, queryResult.getMessage()));
            }
    	}
    }
}
