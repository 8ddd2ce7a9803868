package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Supplies a host, encodes payload bytes and signs bytes with an app secret.
 */
public interface RequestSigner {
	byte[] encode(byte[] data);

	String getHost();

	String sign(byte[] data,
			String appSecret);
}
