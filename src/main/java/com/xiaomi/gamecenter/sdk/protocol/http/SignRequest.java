/*
 * Sends the user id, with DkRequest's test-mode flag, to the sign path; the caller reads the QR
 * text from DkResponse.getBody().
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

/**
 * Asks for the authorization QR text; the answer body is that text.
 */
public final class SignRequest extends DkRequest {

	public SignRequest(String userId, boolean testMode, Context context) {
		super(testMode);
		params.with(ProtocolKeys.userIdKey, userId);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.alipaySignPath;
	}
}
