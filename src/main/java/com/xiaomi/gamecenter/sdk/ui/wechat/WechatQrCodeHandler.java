/*
 * On message 1001, shows the QR-code payment fragment in R.id.wrapper under the tag
 * "WechatPayment", which the activity removes when it shows a result. The arguments carry the code
 * URL plus the activity's fee, app entry and order id, under the keys WechatPaymentFragment reads
 * in onStart.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.protocol.wechat.WechatPayInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class WechatQrCodeHandler extends Handler {
    final WechatPaymentActivity activity;

    WechatQrCodeHandler(WechatPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
    	if (msg.what == 1001) {
    		WechatPayInfo info = (WechatPayInfo) msg.obj;
    		Bundle args = new Bundle();
    		args.putString("qr_code", info.getCodeUrl());
    		args.putString("payFee", activity.payFee);
    		args.putParcelable("app", activity.appEntry);
    		args.putString("order_id", activity.orderId3);
    		activity.fragmentSwitcher.showFragment(WechatPaymentFragment.class,
    				R.id.wrapper, "WechatPayment", true, args);
    	}
    }
}
