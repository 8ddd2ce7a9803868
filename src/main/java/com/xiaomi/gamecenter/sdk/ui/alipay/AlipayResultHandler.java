/*
 * Closes the Alipay result screen on message 1001 by setting result code 5 with an empty Intent on
 * the host activity and finishing it. Other messages get only the base Handler processing.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class AlipayResultHandler extends Handler {
    final AlipayResultFragment fragment;

    AlipayResultHandler(AlipayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1001) {
            Intent data = new Intent();
            this.fragment.getActivity().setResult(5, data);
            this.fragment.getActivity().finish();
        }
    }
}
