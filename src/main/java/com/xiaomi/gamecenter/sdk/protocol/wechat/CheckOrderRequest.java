/*
 * Builds an authenticated request carrying a single parameter, the caller's order id, for the path
 * given by ProtocolKeys.lookupKey174. The context, signer, message method and app entry go
 * straight to AuthenticatedRequest.
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.AuthenticatedRequest;
import com.xiaomi.gamecenter.sdk.protocol.MessageMethod;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.RequestSigner;

public final class CheckOrderRequest extends AuthenticatedRequest {
	public CheckOrderRequest(Context context, String cpOrderId, RequestSigner signer, MessageMethod method,
							 MiAppEntry appEntry) {
		super(context, signer, method, appEntry);
		addParam(ProtocolKeys.lookupKey37, cpOrderId);
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.lookupKey174;
	}
}
