/*
 * On message 1001, sets result code 110 on the success fragment's host activity and finishes it.
 * Other messages get only the base Handler processing.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import android.os.Handler;
import android.os.Message;

final class WechatSuccessHandler extends Handler {
    final WechatPaySuccessFragment fragment;

    WechatSuccessHandler(WechatPaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1001) {
            fragment.getActivity().setResult(110);
            fragment.getActivity().finish();
        }
    }
}
