/*
 * Reports a failure to get or use an account token, with error code 5 and chain code AT. The cause
 * constructor keeps the underlying failure for getErrorChain.
 */
package com.xiaomi.payment.exception;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

public class AuthException extends PaymentException{

    public AuthException() {}

    public AuthException(Throwable throwable) {
        super(throwable);
    }

    public int getErrorCode() {
        return 5;
    }

    public int getSummaryResId() {
        return R.string.error_auth_summary;
    }

    public String getCode() {
        return "AT";
    }
}
