/*
 * Reuses the session-signed request unchanged and only points it at the market path, so body,
 * encryption and signature all come from SessionSignedRequest.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Asks for the account's market data (answer: StringResultParser, a JSON text holding "verify").
 */
final class SessionKeyRequest extends SessionSignedRequest {

	SessionKeyRequest(Context context, RequestSigner signer, MessageMethod method, MiAppEntry entry) {
		super(context, signer, method, entry);
	}

	@Override
	protected final String getPath() {
		// The path is also the first piece of the signed input in buildBody, so it decides the
		// signature as well as the target.
		return ProtocolKeys.marketPath;
	}
}
