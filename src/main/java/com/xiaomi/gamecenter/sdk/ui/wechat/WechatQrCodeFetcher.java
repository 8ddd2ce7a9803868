/*
 * Background job that asks the server to create a "WXNATIVE" WeChat payment from the activity's
 * order id, fee, title and app entry. A non-null result is posted to the activity's handler as
 * message 1001, and a null result posts nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;
import com.xiaomi.gamecenter.sdk.protocol.wechat.WechatPayInfo;

final class WechatQrCodeFetcher implements Runnable {
    final WechatPaymentActivity activity;

    WechatQrCodeFetcher(WechatPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    	WechatPayInfo info = ProtocolRequests.createWechatPay(activity, "WXNATIVE", activity.orderId3, activity.payFee, activity.title, activity.appEntry);
        if (info != null) {
        	activity.handler.sendMessage(activity.handler.obtainMessage(1001, info));
        }
    }
}
