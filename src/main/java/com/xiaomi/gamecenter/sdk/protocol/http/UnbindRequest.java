/*
 * Unlike the other DkRequests it is keyed by account name rather than user id; signing and
 * threading come from DkRequest.
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

/**
 * Asks to revoke the authorization of the account; the answer is read by ResultResponse.
 */
public final class UnbindRequest extends DkRequest {

	public UnbindRequest(String accountName, boolean testMode, Context context) {
		super(testMode);
		params.with(ProtocolKeys.accountKey, accountName);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.unbindPath;
	}
}
