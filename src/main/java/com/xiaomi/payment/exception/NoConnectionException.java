/*
 * A NetworkException that keeps error code 3 and the network summary but reports chain code NC.
 */
package com.xiaomi.payment.exception;

public final class NoConnectionException extends NetworkException {

    public String getCode(){
        return "NC";
    }
}
