/*
 * Computes HMAC-SHA1 over UTF-8 text or raw bytes with a UTF-8 encoded key and returns the 20-byte
 * digest as lowercase hex.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtil {
	public static String hmacToString(String data, String key)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException {
		byte[] keyBytes = key.getBytes("UTF-8");
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
		// doFinal returns a 20-byte array, so toHex is never null here and the result is 40 hex
		// characters.
		return toHex(rawHmac).toString();
	}

	public static String hmacBytesToString(byte[] data, String key)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException {
		byte[] keyBytes = key.getBytes("UTF-8");
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(data);
		return toHex(rawHmac).toString();
	}

	/**
	 * Each byte becomes two lowercase hex digits, and negative bytes print as their unsigned
	 * value, so -1 gives "ff"; null input returns null.
	 */
	public static StringBuilder toHex(byte[] bytes) {
		if (bytes == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", Byte.valueOf(b)));
		}

		return sb;
	}
}
