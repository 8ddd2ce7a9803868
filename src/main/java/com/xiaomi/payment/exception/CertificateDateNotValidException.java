/*
 * Marks a network failure caused by a certificate that is not yet valid or has expired.
 * CertificateFailureException creates it when it finds such an error in a cause chain.
 */
package com.xiaomi.payment.exception;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

public final class CertificateDateNotValidException extends NetworkException {
    public enum Type {
        NOT_YET_VALID, EXPIRED
    }

    private Type type;

    public CertificateDateNotValidException(Type type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public int getErrorCode() {
        return 3;
    }

    public int getSummaryResId() {
        return R.string.error_cert_date_summary;
    }

    public String getCode() {
        return "CT";
    }
}
