package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Signs request bytes with hex HMAC-SHA1 under the app secret, returns a fixed host and leaves
 * payloads unencoded; a signing failure yields null.
 */
public final class ProdHostProvider implements RequestSigner {
	@Override
	public String getHost() {
		return "https://sdk-server.example";
	}

	@Override
	public String sign(byte[] data, String appSecret) {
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
