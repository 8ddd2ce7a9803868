/*
 * Reports that the device's signed-in account differs from the session's account. Because it is an
 * AuthException, AuthException handlers also catch it.
 */
package com.xiaomi.payment.exception;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

public final class AccountChangedException extends AuthException {
    public int getErrorCode() {
        return 10;
    }

    public int getSummaryResId() {
        return R.string.error_account_changed_summary;
    }

    public String getCode() {
        return "AC";
    }
}
