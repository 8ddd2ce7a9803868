/*
 * Base type for connection and transport failures, with error code 3, the network summary string
 * and chain code NT. NoConnectionException and CertificateFailureException override only the chain
 * code.
 */
package com.xiaomi.payment.exception;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

public class NetworkException extends PaymentException{

    public NetworkException(){}

    public NetworkException(Throwable cause){
        super(cause);
    }

    public NetworkException(String message, Throwable cause){
        super(message, cause);
    }

    public int getErrorCode() {
        return 3;
    }

    public int getSummaryResId() {
        return R.string.error_network_summary;
    }

    public String getCode() {
        return "NT";
    }

}
