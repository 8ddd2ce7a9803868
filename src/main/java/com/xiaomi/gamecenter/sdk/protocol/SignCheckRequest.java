/*
 * Inherits all parameters, encryption and signing from SessionSignedRequest and only supplies the
 * sign-check path, which also enters the signed input.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Asks whether the logged-in user is known to the game's server (answer: ExistsParser).
 */
final class SignCheckRequest extends SessionSignedRequest {

	SignCheckRequest(Context context, RequestSigner signer, MessageMethod method, MiAppEntry entry) {
		super(context, signer, method, entry);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.signCheckPath;
	}
}
