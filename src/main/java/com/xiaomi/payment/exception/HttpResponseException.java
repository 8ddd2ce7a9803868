/*
 * Reports an HTTP response status and keeps the status code and request URL. It shares error code
 * 6 and the server summary with ServerException but uses chain code SR.
 */
package com.xiaomi.payment.exception;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

import java.net.URL;

public final class HttpResponseException extends PaymentException{
    
    private int statusCode;
    private URL url;

    public HttpResponseException(int statusCode, URL url){
        // The message is the status as text; for example 404 gives "404".
        super(Integer.toString(statusCode));
        this.statusCode = statusCode;
        this.url = url;
    }
    
    public int getErrorCode(){
        return 6;
    }

    public int getSummaryResId() {
        return R.string.error_server_summary;
    }

    public String getCode(){
        return "SR";
    }

    public final int getStatusCode(){
        return statusCode;
    }
}
