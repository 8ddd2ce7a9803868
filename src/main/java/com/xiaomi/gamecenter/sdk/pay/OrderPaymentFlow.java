/*
 * Runs one blocking payment for a signed-in account from either an offline or an online purchase
 * description. pay() checks device readiness and the app entry's account, then converts the input
 * into a MiBuyInfo. It opens the payment page and waits until PaymentCallback fills the shared
 * DataAction and wakes it. It then reports the result and maps it to an int code the same way
 * PaymentFlow does.
 */
package com.xiaomi.gamecenter.sdk.pay;

import android.content.Context;
import android.os.Bundle;

import cn.com.evteria.basetool.utils.DeviceUtils;

import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPubPaymentPage;

public final class OrderPaymentFlow {

    private MiBuyInfoOffline offlineInfo;
    private MiBuyInfoOnline onlineInfo;
    private Context context;
    private MiAppEntry appEntry;
    /**
     * Extra data that is attached to the purchase only in the online case.
     */
    private Bundle extras;

    public OrderPaymentFlow(Context context, MiBuyInfoOffline offlineInfo, MiBuyInfoOnline onlineInfo, MiAppEntry appEntry, Bundle extras) {
        this.context = context;
        this.appEntry = appEntry;
        this.offlineInfo = offlineInfo;
        this.onlineInfo = onlineInfo;
        this.extras = extras;
    }

    public final int pay() {
        // Each branch below assigns returnValue, so this starting value is never returned as it
        // stands.
        int returnValue = -18003;

        if (!DeviceUtils.isReady(context)) {
            returnValue = -18003;
        } else if (appEntry.getAccount() == null) {
            returnValue = -102;
        } else {
            Bundle params = new Bundle();
            MiBuyInfo mi = new MiBuyInfo();
            // The offline description wins when both are given and supplies the order id, count
            // and product code. The online one supplies the order id, the amount from getMili, the
            // user info and the extras bundle.
            if (offlineInfo != null) {
                mi.setCpOrderId(offlineInfo.getCpOrderId());
                mi.setCount(offlineInfo.getCount());
                mi.setProductCode(offlineInfo.getProductCode());
            } else {
                mi.setCpOrderId(onlineInfo.getCpOrderId());
                mi.setAmount(onlineInfo.getMili());
                mi.setCpUserInfo(onlineInfo.getCpUserInfo());
                mi.setExtraInfo(extras);
            }
            params.putParcelable("BuyInfo", mi);
            params.putString("fromPage", "miApp");
            DataAction dataAction = new DataAction(params);
            Object object = new Object();
            // Blocks until the payment page reports back through the callback.
            synchronized (object) {
                ActionTransfor.startTransfer(context, ViewPubPaymentPage.class, dataAction, new PaymentCallback(OrderPaymentFlow.this, dataAction, object), true, appEntry);
                try {
                    object.wait();
                } catch (Exception ignored) {
                }
            }

            String orderId = dataAction.extras.getString("index");
            EventLogger.reportWithDefaults("payresult", "1", dataAction.resultCode, orderId, 0L, appEntry);

            // Example: OK with code 0 or 7 returns 0, OK with -18005 returns -18005, a cancel
            // returns -18004, and a fail or any other result returns -18003.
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
