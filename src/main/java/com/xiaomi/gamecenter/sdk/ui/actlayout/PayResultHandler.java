/*
 * Runs on the Looper of the thread that constructs it and turns poll outcomes into activity
 * results. 200 (timeout) and 202 (failure) close the activity with result code 1 and a localized
 * pay_err_desc. 201 passes the WhoPaySuccess to dispatchPayResult, and unknown codes are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class PayResultHandler extends Handler {
    final BasePayActivity activity;

    PayResultHandler(BasePayActivity basePayActivity) {
        this.activity = basePayActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent;
        super.handleMessage(msg);
        switch (msg.what) {
            case 200:
                intent = new Intent();
                intent.putExtra("pay_err_desc", this.activity.getString(R.string.pay_tip_checkpayresult_timeout));
                this.activity.setResult(1, intent);
                this.activity.finish();
                return;
            case 201:
                // arg1 holds the ordinal that PayStatusPollThread takes from its successType.
                this.activity.dispatchPayResult(WhoPaySuccess.fromInt(msg.arg1));
                return;
            case 202:
                intent = new Intent();
                intent.putExtra("pay_err_desc", this.activity.getString(R.string.pay_tip_checkpayresult_fail));
                this.activity.setResult(1, intent);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
