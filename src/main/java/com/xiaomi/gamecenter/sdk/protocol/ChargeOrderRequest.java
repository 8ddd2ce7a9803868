/*
 * Builds a charge-order request signed with the session. The constructor adds four parameters: the
 * stored session signature, the order id, a fixed value and the app id. getPath supplies the
 * endpoint path.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public final class ChargeOrderRequest extends SessionSignedRequest {
	public ChargeOrderRequest(Context context, RequestSigner signer,
			MessageMethod method, String orderId, MiAppEntry miAppEntry) {
		super(context, signer,
				method, miAppEntry);
		// load reads and decrypts the cache file again on every call.
		LocalSession localSession = LocalSession.load();
		addParam(ProtocolKeys.lookupKey66,
				localSession.signature);
		addParam(ProtocolKeys.lookupKey37,
				orderId);
		addParam(ProtocolKeys.lookupKey31,
				ProtocolKeys.lookupKey54);
		addParam(ProtocolKeys.lookupKey14,
				String.valueOf(miAppEntry.getAppId()));
	}

	@Override
	protected final String getPath() {
		return GameSdkManager.getInstance().getString(1032028603);
	}
}
