/*
 * Wraps a network failure that comes from a certificate problem, optionally with the requested
 * URL, and rewrites certificate date errors into a more specific cause. It keeps
 * NetworkException's error code and summary and adds chain code CN.
 */
package com.xiaomi.payment.exception;

import java.io.IOException;
import java.net.URL;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

public final class CertificateFailureException extends NetworkException{
    private URL url;
    
    public CertificateFailureException(Throwable cause){
        super(wrapCertificateDateError(cause));
    }
    
    public CertificateFailureException(URL url, Throwable cause){
        super(wrapCertificateDateError(cause));
        this.url = url;
    }
    
    public CertificateFailureException(URL url, String message, Throwable cause){
        super(message, wrapCertificateDateError(cause));
        this.url = url;
    }
    
    // Wraps an IOException caused by an invalid certificate date in a CertificateDateNotValidException
    private static Throwable wrapCertificateDateError(Throwable t){
        if(t instanceof IOException){
            Throwable tr = t;
            Throwable cause = t;
            // Walks the whole cause chain of the IOException. For example, an IOException caused
            // by a CertificateExpiredException becomes CertificateDateNotValidException(EXPIRED)
            // wrapping that IOException, and getErrorChain on an AuthException holding the result
            // gives "AT|CN|CT". Any other throwable passes through unchanged.
            while(cause != null){
                if(cause instanceof CertificateNotYetValidException){
                    tr = new CertificateDateNotValidException(CertificateDateNotValidException.Type.NOT_YET_VALID, t);
                    break;
                }
                if(cause instanceof CertificateExpiredException){
                    tr = new CertificateDateNotValidException(CertificateDateNotValidException.Type.EXPIRED, t);
                    break;
                }
                cause = cause.getCause();
            }
            t = tr;
        }
        return t;
    }

    public String getCode() {
        return "CN";
    }
}
