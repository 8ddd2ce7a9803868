/*
 * Holds the outcome of a charge order query: one of five trade states plus a message text.
 */
package com.xiaomi.gamecenter.sdk.protocol;

public final class QueryChargeOrderResult {

    public enum ChargeStatus {
        WAIT_BUYER_PAY, TRADE_SUCCESS, TRADE_CLOSED, TRADE_FAIL, TRADE_SHIPPED
    }

    /**
     * Public, and null until it is assigned.
     */
    public ChargeStatus status;

    String message;

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
