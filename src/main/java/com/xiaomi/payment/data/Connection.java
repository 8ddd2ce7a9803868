/*
 * Request contract that ConnectionFactory returns to the payment tasks; ApiConnection is one
 * implementation.
 */
package com.xiaomi.payment.data;

import com.xiaomi.payment.exception.PaymentException;

import org.json.JSONObject;

/**
 * One request to the payment server: fill getRequestParams, then requestJSON sends it and returns
 * the server's answer.
 */
public interface Connection {

    RequestParams getRequestParams();

    JSONObject requestJSON() throws PaymentException;
}
