/*
 * Plain field holder with package access, filled by the parser and read through OrderInfo's
 * getters, which keep a reference to it.
 */
package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Order answer as ChargeResultParser reads it; OrderInfo hands it to the callers.
 */
final class ChargeResult {
	boolean orderIdInvalid;
	int payStatus;
	String payRequest;
	String payRequestId;
	int errcode;
	String extraInfo;
	// set when the server answered that the session expired ("error=40")
	boolean needLogin;
}
