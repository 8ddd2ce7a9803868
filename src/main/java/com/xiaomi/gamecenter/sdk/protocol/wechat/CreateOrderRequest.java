/*
 * Builds an authenticated order-creation request with five parameters for the path given by
 * ProtocolKeys.lookupKey173. Three are keyed by ProtocolKeys names: the order id, the fee value
 * and the caller's order id. The other two are displayName and a fixed publishChannel of "mi".
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.AuthenticatedRequest;
import com.xiaomi.gamecenter.sdk.protocol.MessageMethod;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.RequestSigner;

/**
 * 支付请求
 */
public final class CreateOrderRequest extends AuthenticatedRequest {
	public CreateOrderRequest(Context context, String orderId, String cpOrderId,
							  String feeValue, String displayName,
							  RequestSigner signer, MessageMethod method,
							  MiAppEntry appEntry) {
		super(context, signer, method, appEntry);
		addParam(ProtocolKeys.lookupKey170, orderId);
		addParam(ProtocolKeys.lookupKey132, feeValue);
		// The caller's order id uses the same key here as in CheckOrderRequest.
		addParam(ProtocolKeys.lookupKey37, cpOrderId);
		addParam("displayName", displayName);
		addParam("publishChannel", "mi");
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.lookupKey173;
	}
}
