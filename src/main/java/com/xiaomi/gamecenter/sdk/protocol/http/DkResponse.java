/*
 * Value holder handed to ResponseListener.onSuccess; both fields are set once in the constructor
 * and have no setters.
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

/**
 * Outcome of an HTTP request: an error code (0 is DKHTTPSResult.Result_ok) and the body text.
 */
public final class DkResponse {
	private int errorCode;
	private String body;

	public DkResponse(int errorCode, String body) {
		this.errorCode = errorCode;
		this.body = body;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String getBody() {
		return body;
	}
}
