/*
 * Handles the first authorization-state reply, sent from AlipayPaymentActivity.onCreate. Result
 * code 0 leads straight to AlipayPaymentFragment with the order details copied from the activity.
 * Code 1 sends a SignRequest, and OrderStatusCallback turns its reply into the QR screen. Other
 * codes, replies that fail validation and errors leave the screen unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.http.AuthResponse;
import com.xiaomi.gamecenter.sdk.protocol.http.DkResponse;
import com.xiaomi.gamecenter.sdk.protocol.http.ResponseListener;
import com.xiaomi.gamecenter.sdk.protocol.http.ResponseValidator;
import com.xiaomi.gamecenter.sdk.protocol.http.SignRequest;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class OrderQueryCallback implements ResponseListener {
    
    final AlipayPaymentActivity activity;
    /**
     * userId and testMode are kept so the SignRequest uses the same values as the query.
     */
    final String                userId;
    final boolean               testMode;
    
    OrderQueryCallback(AlipayPaymentActivity alipaypaymentactivity, String userId, boolean testMode) {
        activity = alipaypaymentactivity;
        this.userId = userId;
        this.testMode = testMode;
    }
    
    @Override
    public final void onError() {
    }
    
    @Override
    public final void onSuccess(DkResponse dkresponse) {
        if (ResponseValidator.isSuccess(dkresponse)) {
            AuthResponse authresponse = new AuthResponse(dkresponse.getBody());
            int statusCode = authresponse.getResultCode();
            if (statusCode == 0) {
                // These are the same eight keys AlipayPaymentActivity.onPayResult builds, and
                // AlipayPaymentFragment.onCreate reads them.
                Bundle bundle = new Bundle();
                bundle.putParcelable("app", activity.appInfo);
                bundle.putString("title", activity.title);
                bundle.putLong("chargeFee", activity.chargeFee);
                bundle.putString("processId", activity.processId2);
                bundle.putString("targetId", authresponse.getTargetId());
                // Read again from LocalSession, the same source as the stored userId field.
                bundle.putString("userId",
                        LocalSession.load().getSignature());
                bundle.putString("tradeId", activity.tradeId);
                bundle.putString("chargeOrderId", activity.chargeOrderId);
                activity.fragmentSwitcher.showFragment(
                        AlipayPaymentFragment.class, R.id.wrapper,
                        "AlipayPaymentFragment", true, bundle);
            } else {
                if (statusCode == 1) { // not authorized yet: fetch the QR code for authorization
                    SignRequest signrequest = new SignRequest(userId,
                            testMode, activity);
                    signrequest.setListener(new OrderStatusCallback(activity));
                    signrequest.execute();
                }
            }
        }
    }
}
