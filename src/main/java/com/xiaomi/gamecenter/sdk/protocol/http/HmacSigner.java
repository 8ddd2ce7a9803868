/*
 * Computes an HMAC of data with the given key and algorithm name and returns it as text through
 * HmacUtil.toHex.
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

import com.xiaomi.gamecenter.sdk.protocol.HmacUtil;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSigner {
	public static String sign(byte[] data, byte[] key, String algorithm) {
		String result = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
			Mac mac = Mac.getInstance(algorithm);
			mac.init(keySpec);
			// Any failure, such as an unknown algorithm name or an empty or null key, leaves the
			// result null.
			result = HmacUtil.toHex(mac.doFinal(data)).toString();
		} catch (Exception e) {
		}
		return result;
	}
}
