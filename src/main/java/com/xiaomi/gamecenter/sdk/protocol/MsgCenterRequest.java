/*
 * Sends the caller's sign as one extra parameter on top of SessionSignedRequest's;
 * ProtocolRequests.queryMessage runs it, and MsgCenterParser reads the answer.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Asks for the message centre list (answer: MsgCenterParser); sends the sign the game passed.
 */
final class MsgCenterRequest extends SessionSignedRequest {

	MsgCenterRequest(Context context, RequestSigner signer, MessageMethod method, String sign,
			MiAppEntry entry) {
		super(context, signer, method, entry);
		addParam(ProtocolKeys.msgSignKey, sign);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.msgCenterPath;
	}
}
