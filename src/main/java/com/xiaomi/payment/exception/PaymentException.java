/*
 * Base of the payment exceptions. Each subclass supplies a numeric error code, a string resource
 * for a summary and a short chain code, and getErrorChain joins the chain codes of nested causes.
 */
package com.xiaomi.payment.exception;

import android.text.TextUtils;
import android.util.Log;

public abstract class PaymentException extends Exception{
    
    private String cachedMessage;
    public abstract int getErrorCode();
    public abstract int getSummaryResId();
    public abstract String getCode();
    
    public PaymentException(Throwable cause){
        super(cause);
    }
    
    public PaymentException(){}
    
    public PaymentException(String message){
        super(message);
    }
    
    public PaymentException(String message, Throwable cause){
        super(message, cause);
    }
    
    /**
     * Writes each throwable's toString on its own line and prefixes every cause with a tab and
     * "Caused by ".
     */
    public String buildTraceString(){
        Throwable t = this;
        StringBuilder s = new StringBuilder();
        for(; t != null; t = t.getCause()){
            if(t != this){
                s.append("\tCaused by ");
            }
            s.append(t.toString() + '\n');
        }
        return s.toString();
    }

    /**
     * Codes are joined with "|" and the walk stops at the first cause that is not a
     * PaymentException; for example, a ServerException wrapping a JSONException gives just "RT".
     * The result is cached after the first call.
     */
    public final String getErrorChain(){
        if(TextUtils.isEmpty(this.cachedMessage)){
            String msg = getCode();
            Throwable cause = getCause();
            if(cause != null && cause instanceof PaymentException){
                msg += "|" + ((PaymentException)(cause)).getErrorChain();
            }
            this.cachedMessage = msg;
        }
        return this.cachedMessage;
    }
    
    public final void logError(){
        Log.d("PaymentException", "error " + getErrorCode());
        System.err.append(buildTraceString());
    }
}
