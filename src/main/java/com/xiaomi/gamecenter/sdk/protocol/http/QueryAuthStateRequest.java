/*
 * Adds the user id to the parameter map next to the test-mode flag and names the auth-state path;
 * signing, sending and threading happen in DkRequest.execute().
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

/**
 * Asks whether the user has authorized withholding payments; the answer is read by AuthResponse.
 */
public final class QueryAuthStateRequest extends DkRequest {

	public QueryAuthStateRequest(String userId, boolean testMode, Context context) {
		super(testMode);
		params.with(ProtocolKeys.userIdKey, userId);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.authStatePath;
	}
}
