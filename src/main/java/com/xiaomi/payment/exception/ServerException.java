/*
 * Reports a server reply that could not be used, such as a missing or empty JSON field, with error
 * code 6, the server summary string and chain code RT.
 */
package com.xiaomi.payment.exception;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

public final class ServerException extends PaymentException {
    public ServerException(Throwable cause) {
        super(cause);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return 6;
    }

    public int getSummaryResId() {
        return R.string.error_server_summary;
    }

    public String getCode() {
        return "RT";
    }
}
