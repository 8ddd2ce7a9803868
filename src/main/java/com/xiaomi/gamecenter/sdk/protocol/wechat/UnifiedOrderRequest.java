/*
 * Builds an authenticated unified-order request from a MiBuyInfo, choosing between a product-code
 * purchase and a plain amount purchase, and tags it with publishChannel "mi".
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.AuthenticatedRequest;
import com.xiaomi.gamecenter.sdk.protocol.MessageMethod;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.RequestSigner;

public final class UnifiedOrderRequest extends AuthenticatedRequest {
	public UnifiedOrderRequest(Context context, RequestSigner signer,
							   MessageMethod method, MiBuyInfo info,
							   MiAppEntry appEntry) {
		super(context, signer, method, appEntry);
		addParam(ProtocolKeys.lookupKey35, info.getCpOrderId());

		String productCode = info.getProductCode();
		// With a product code, the amount slot is sent as "-1" along with the count. Without one,
		// the product slot is "-1" and the amount is multiplied by 100, so an integer amount of 6
		// is sent as "600".
		if (!TextUtils.isEmpty(productCode)) {
			addParam(ProtocolKeys.lookupKey24, productCode);
			addParam(ProtocolKeys.lookupKey171, "-1");
			addParam(ProtocolKeys.lookupKey32, "" + info.getCount());
		} else {
			addParam(ProtocolKeys.lookupKey24, "-1");
			addParam(ProtocolKeys.lookupKey171, String.valueOf(String.valueOf(info.getAmount() * 100)));
		}

		// The caller's user info is added only when it is non-empty.
		if (!TextUtils.isEmpty(info.getCpUserInfo())) {
			addParam(ProtocolKeys.lookupKey56, info.getCpUserInfo());
		}
		addParam("publishChannel", "mi");
	}

	@Override
	protected final String getPath() {
		return ProtocolKeys.lookupKey172;
	}
}
