/*
 * Runs one blocking payment for a guest user. After checking device readiness and that guest info
 * exists, it opens the payment page with the purchase and guest details and waits until
 * PaymentCallback copies the page's result into the shared DataAction and wakes it. It then
 * reports that result and maps it to an int code. Since the calling thread stays blocked while the
 * page is open, the callback has to come from another thread.
 */
package com.xiaomi.gamecenter.sdk.pay;

import android.content.Context;
import android.os.Bundle;

import cn.com.evteria.basetool.utils.DeviceUtils;

import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.guest.GuestInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPubPaymentPage;

public final class GuestPaymentFlow {

    private MiBuyInfo buyInfo;
    private Context context;
    private MiAppEntry appEntry;
    private GuestInfo guestInfo;

    public GuestPaymentFlow(Context context, MiBuyInfo buyInfo, MiAppEntry appEntry, GuestInfo guestInfo) {
        this.context = context;
        this.buyInfo = buyInfo;
        this.appEntry = appEntry;
        this.guestInfo = guestInfo;
    }

    public final int pay() {
        int returnValue;

        if (!DeviceUtils.isReady(context)) {
            returnValue = -18003;
        } else if (!GuestInfo.exists()) {
            returnValue = -102;
        } else {
            Bundle params = new Bundle();
            params.putParcelable("BuyInfo", buyInfo);
            params.putString("fromPage", "miApp");
            params.putParcelable("GuestInfo", guestInfo);
            params.putBoolean("isGuest", true);
            final DataAction dataAction = new DataAction(params);
            Object object = new Object();
            // Blocks until the payment page reports back through the callback.
            synchronized (object) {
                ActionTransfor.startTransfer(context, ViewPubPaymentPage.class, dataAction, new PaymentCallback(GuestPaymentFlow.this, dataAction, object), true, appEntry);
                try {
                    object.wait();
                } catch (Exception ignored) {
                }
            }

            String orderId = dataAction.extras.getString("index");
            EventLogger.reportWithDefaults("payresult", "1", dataAction.resultCode, orderId, 0L, appEntry);

            // An OK result maps to 0 unless its code is -18005, which is passed through. A cancel
            // gives -18004, and a fail or any other result gives -18003.
            if (dataAction.result == ActionResult.ACTION_OK) {
                if (dataAction.resultCode == 0) {
                    returnValue = 0;
                } else if (dataAction.resultCode == -18005) {
                    returnValue = -18005;
                } else {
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
