package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Supplies the per-environment host, signature and body encoding. The providers shown return
 * bodies unchanged.
 */
public abstract interface RequestSigner {
	public abstract byte[] encode(byte[] data);

	public abstract String getHost();

	public abstract String sign(byte[] data,
			String appSecret);
}
