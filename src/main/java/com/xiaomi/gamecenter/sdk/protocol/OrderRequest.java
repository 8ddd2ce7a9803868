/*
 * Each constructor stores its path and then adds its own parameters after the ones
 * SessionSignedRequest already set, so one class covers four endpoints while getPath just returns
 * the stored path. Within each constructor, addParam receives the parameters in the order they are
 * written.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Creates an order at the server; the answer is read by ChargeResultParser. The four
 * constructors are the four ways an order is made: from the order page (queryAppInfo), the wait
 * page's offline (product code) and online (amount) orders, and the card page's order. Values
 * that UnifiedOrderRequest also sends go under the same keys as there.
 */
final class OrderRequest extends SessionSignedRequest {
	private final String path;

	/**
	 * The amount arrives already as text, while count is turned into text here with
	 * String.valueOf.
	 */
	OrderRequest(Context context, RequestSigner signer, MessageMethod method, String productCode,
			int count, String cpOrderId, String cpUserInfo, String amountTimes100, String accountName,
			MiAppEntry entry) {
		super(context, signer, method, entry);
		path = ProtocolKeys.appOrderPath;
		addParam(ProtocolKeys.lookupKey24, productCode);
		addParam(ProtocolKeys.lookupKey32, String.valueOf(count));
		addParam(ProtocolKeys.lookupKey35, cpOrderId);
		// cpUserInfo is optional: when it is null or empty the key is left out rather than sent
		// empty.
		if (!TextUtils.isEmpty(cpUserInfo)) {
			addParam(ProtocolKeys.lookupKey56, cpUserInfo);
		}
		addParam(ProtocolKeys.lookupKey171, amountTimes100);
		addParam(ProtocolKeys.accountNameKey, accountName);
	}

	OrderRequest(Context context, RequestSigner signer, MessageMethod method, String productCode,
			String cpOrderId, int count, int retryTime, MiAppEntry entry) {
		super(context, signer, method, entry);
		path = ProtocolKeys.offlineOrderPath;
		addParam(ProtocolKeys.lookupKey24, productCode);
		addParam(ProtocolKeys.lookupKey35, cpOrderId);
		addParam(ProtocolKeys.lookupKey32, String.valueOf(count));
		// retryTime is sent as text on every call, including 0.
		addParam(ProtocolKeys.retryTimeKey, String.valueOf(retryTime));
	}

	/**
	 * Only the online order sends mili and gameInfo; like cpUserInfo, gameInfo is skipped when it
	 * is null or empty.
	 */
	OrderRequest(Context context, RequestSigner signer, MessageMethod method, String cpOrderId,
			String cpUserInfo, int mili, int retryTime, String gameInfo, MiAppEntry entry) {
		super(context, signer, method, entry);
		path = ProtocolKeys.onlineOrderPath;
		addParam(ProtocolKeys.lookupKey35, cpOrderId);
		if (!TextUtils.isEmpty(cpUserInfo)) {
			addParam(ProtocolKeys.lookupKey56, cpUserInfo);
		}
		addParam(ProtocolKeys.miliKey, String.valueOf(mili));
		addParam(ProtocolKeys.retryTimeKey, String.valueOf(retryTime));
		if (!TextUtils.isEmpty(gameInfo)) {
			addParam(ProtocolKeys.gameInfoKey, gameInfo);
		}
	}

	OrderRequest(Context context, RequestSigner signer, MessageMethod method, String cardType,
			String cardNumber, String cardPassword, MiAppEntry entry) {
		super(context, signer, method, entry);
		path = ProtocolKeys.cardOrderPath;
		// Only the three card values are added on top of the common session parameters.
		addParam(ProtocolKeys.cardTypeKey, cardType);
		addParam(ProtocolKeys.cardNumberKey, cardNumber);
		addParam(ProtocolKeys.cardPasswordKey, cardPassword);
	}

	@Override
	protected final String getPath() {
		return path;
	}
}
