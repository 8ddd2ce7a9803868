/*
 * The no-argument Handler constructor binds each instance to the Looper of the thread that creates
 * it. Worker threads post steps here, and the page's dialog, toasts and finish all run on that
 * thread. Each message maps to one static call on ViewPayForCard, and unknown codes are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/**
 * Steps of the card payment page, posted by the page and its threads: 10000 shows the card entry
 * dialog, 20000 starts polling the created order (obj = order id), 30000 tells that the order
 * could not be created and asks for the card again, 40000 ends paid, 50000 ends failed (obj = the
 * text to show).
 */
final class PayHandler extends Handler {
    final ViewPayForCard card;

    PayHandler(ViewPayForCard card) {
        this.card = card;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                ViewPayForCard.showPayDialog(card);
                return;
            case 20000:
                // obj must be the order id String that PayThread posts.
                ViewPayForCard.startQuery(card, (String) msg.obj);
                return;
            case 30000:
                // After the toast the entry dialog opens again, so the user can retry with the
                // same card or another.
                Toast.makeText(card, R.string.pay_tip_createorder_fail, Toast.LENGTH_SHORT).show();
                ViewPayForCard.showPayDialog(card);
                return;
            case 40000:
                ViewPayForCard.finishWithResult(card, ActionTransfor.ActionResult.ACTION_OK, 0);
                return;
            case 50000:
                // obj must be the text to show, as PayQueryThread posts it.
                Toast.makeText(card, (String) msg.obj, Toast.LENGTH_SHORT).show();
                ViewPayForCard.finishWithResult(card, ActionTransfor.ActionResult.ACTION_FAIL, -18003);
                return;
            default:
                return;
        }
    }
}
