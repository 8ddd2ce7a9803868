/*
 * Adds only a path to SessionSignedRequest; MessageFetcher sends it as a GET, and
 * MessageInfoParser reads the answer.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Asks for the message shown after login (answer: MessageInfoParser).
 */
final class PopupMessageRequest extends SessionSignedRequest {

	PopupMessageRequest(Context context, RequestSigner signer, MessageMethod method, MiAppEntry entry) {
		super(context, signer, method, entry);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.popupMsgPath;
	}
}
