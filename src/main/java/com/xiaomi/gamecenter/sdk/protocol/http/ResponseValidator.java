/*
 * Treats a response as successful only when it exists, its error code is 0 and its body is
 * non-empty.
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

import android.text.TextUtils;

public final class ResponseValidator {
	public static boolean isSuccess(DkResponse response) {
		return ((response != null) && (response.getErrorCode() == 0) && (!TextUtils.isEmpty(response.getBody())));
	}
}
