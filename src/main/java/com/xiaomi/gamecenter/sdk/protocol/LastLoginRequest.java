/*
 * Adds only a path to SessionSignedRequest; ProtocolRequests.getLastLoginInfo sends it as a GET
 * and lets LastLoginParser read the answer.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Asks for the user's last login to the game (answer: LastLoginParser).
 */
final class LastLoginRequest extends SessionSignedRequest {

	LastLoginRequest(Context context, RequestSigner signer, MessageMethod method, MiAppEntry entry) {
		super(context, signer, method, entry);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.lastLoginPath;
	}
}
