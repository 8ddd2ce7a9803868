/*
 * Handles the failure screen's back button by returning result code 111 with the fragment's
 * errDesc under "pay_err_desc" and then finishing the activity. errDesc is read when the button is
 * clicked.
 */
package com.xiaomi.gamecenter.sdk.ui.wechat;

import android.content.Intent;
import android.view.View;

final class  WechatPayFailBackListener implements View.OnClickListener {
    final WechatPayFailFragment fragment;

    WechatPayFailBackListener(WechatPayFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("pay_err_desc", fragment.errDesc);
        fragment.getActivity().setResult(111, data);
        fragment.getActivity().finish();
    }
}
