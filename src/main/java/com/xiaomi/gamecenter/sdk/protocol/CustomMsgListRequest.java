/*
 * Adds only a path to SessionSignedRequest; ProtocolRequests.getMessage sends it as a GET and lets
 * CustomMsgParser read the answer.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Asks for the custom message list (answer: CustomMsgParser).
 */
final class CustomMsgListRequest extends SessionSignedRequest {

	CustomMsgListRequest(Context context, RequestSigner signer, MessageMethod method, MiAppEntry entry) {
		super(context, signer, method, entry);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.customMsgPath;
	}
}
