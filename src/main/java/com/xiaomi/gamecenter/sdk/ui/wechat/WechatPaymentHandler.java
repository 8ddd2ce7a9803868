/*
 * Turns poll outcomes into screen changes. Message 10000 shows the success fragment with an empty
 * bundle. Message 10001 shows the failure fragment with the message object as "errSubDesc" and no
 * "errDesc", so that screen uses its generic text. Both casts assume the host is
 * WechatPaymentActivity.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class WechatPaymentHandler extends Handler {
    final WechatPaymentFragment fragment;

    WechatPaymentHandler(WechatPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
    	if (msg.what == 10000) {
    		Bundle bundle = new Bundle();
    		((WechatPaymentActivity) fragment.getActivity()).showSuccessFragment(bundle);
    	} else if (msg.what == 10001) {
    		String errDesc = (String) msg.obj;
    		Bundle bundle = new Bundle();
    		bundle.putString("errSubDesc", errDesc);
    		((WechatPaymentActivity) fragment.getActivity()).showFailFragment(bundle);
    	}
    }
}
