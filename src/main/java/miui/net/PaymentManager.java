/*
 * Non-instantiable holder of PaymentListener, whose two methods report an order's outcome by
 * orderId, the failure one adding a code and pay type.
 */
package miui.net;

import android.os.Bundle;

/**
 * Holder of the payment result callback of the platform's payment service.
 */
public final class PaymentManager {

    private PaymentManager() {
    }

    public interface PaymentListener {

        void onFailed(String orderId, int code, String payType, Bundle extra);

        void onSuccess(String orderId, Bundle extra);
    }
}
