/*
 * Supplies a host, an HMAC-SHA1 hex signature and the unchanged payload for requests; the host is
 * looked up once and then cached.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;

public final class DevHostProvider implements RequestSigner {

	/**
	 * Static and shared by all instances; while the lookup result is empty, getHost repeats the
	 * lookup.
	 */
	private static String cachedHost = null;
	
	@Override
	public String getHost() {
		if (TextUtils.isEmpty(cachedHost))
			cachedHost = GameSdkManager.getInstance().getString(975721298);
		return cachedHost;
	}

	@Override
	public String sign(byte[] data, String appSecret) {
		// A null secret is replaced with an empty string, and any signing exception returns null.
		String result = null;
		try {
			result = HmacUtil.hmacBytesToString(data,
					appSecret == null ? "" : appSecret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public byte[] encode(byte[] data) {
		return data;
	}
}
