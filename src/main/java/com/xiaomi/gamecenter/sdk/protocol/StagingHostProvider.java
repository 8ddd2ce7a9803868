package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;

/**
 * Signs request bytes with hex HMAC-SHA1, passes payloads through unchanged and returns a host
 * that is looked up once and cached.
 */
public final class StagingHostProvider implements RequestSigner {

	/**
	 * Static, so all instances share it; getHost repeats the lookup while it is empty.
	 */
	private static String cachedHost = null;
	
	@Override
	public String getHost() {
		if (TextUtils.isEmpty(cachedHost))
			cachedHost = GameSdkManager.getInstance().getString(374648870);
		return cachedHost;
	}

	@Override
	public String sign(byte[] data, String appSecret) {
		// Returns null when signing throws; a null secret first becomes an empty string.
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
