/*
 * Runs one blocking payment for a signed-in account with a ready-made MiBuyInfo. It checks device
 * readiness and the app entry's account, then opens the payment page. It waits until
 * PaymentCallback copies the page's result into the shared DataAction and wakes it, then reports
 * the result and maps it to an int code.
 */
package com.xiaomi.gamecenter.sdk.pay;

import android.content.Context;
import android.os.Bundle;

import cn.com.evteria.basetool.utils.DeviceUtils;

import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPubPaymentPage;

public final class PaymentFlow {

    private MiBuyInfo buyInfo;
    private Context context;
    private MiAppEntry appEntry;

    public PaymentFlow(Context context, MiBuyInfo buyInfo, MiAppEntry appEntry) {
        this.context = context;
        this.appEntry = appEntry;
        this.buyInfo = buyInfo;
    }

    public final int pay() {
        int returnValue = -18003;

        if (!DeviceUtils.isReady(context)) {
            returnValue = -18003;
        } else if (appEntry.getAccount() == null) {
            // The account is checked before any page opens, so without one no UI is shown.
            returnValue = -102;
        } else {
            Bundle params = new Bundle();
            params.putParcelable("BuyInfo", buyInfo);
            params.putString("fromPage", "miApp");
            DataAction dataAction = new DataAction(params);
            Object object = new Object();
            // Blocks until the payment page reports back through the callback.
            synchronized (object) {
                ActionTransfor.startTransfer(context, ViewPubPaymentPage.class, dataAction,
                        new PaymentCallback(PaymentFlow.this, dataAction, object), true, appEntry);
                try {
                    object.wait();
                } catch (Exception ignored) {
                }
            }

            // The order id comes from the "index" extra that the page left in the result, and it
            // is null if the page set none.
            String orderId = dataAction.extras.getString("index");
            EventLogger.reportWithDefaults("payresult", "1", dataAction.resultCode, orderId, 0L, appEntry);

            if (dataAction.result == ActionResult.ACTION_OK) {
                if (dataAction.resultCode == 0) {
                    returnValue = 0;
                } else if (dataAction.resultCode == -18005) {
                    returnValue = -18005;
                } else {
                    // Any OK result other than -18005 counts as success.
                    returnValue = 0;
                }
            } else if (dataAction.result == ActionResult.ACTION_CANCEL) {
                returnValue = -18004;
            } else if (dataAction.result == ActionResult.ACTION_FAIL) {
                returnValue = -18003;
            } else {
                returnValue = -18003;
            }
        }

        return returnValue;
    }
}
