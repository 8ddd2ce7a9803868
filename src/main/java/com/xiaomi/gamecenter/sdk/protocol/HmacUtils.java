package com.xiaomi.gamecenter.sdk.protocol;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名处理
 */
public final class HmacUtils {

    /**
     * Computes HMAC-SHA1 over the UTF-8 text, keyed by the UTF-8 bytes of key, as lowercase
     * hex. The 20-byte MAC gives 40 characters. A null key or text throws
     * NullPointerException.
     */
    public static String signText(String text, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
        Mac instance = Mac.getInstance("HmacSHA1");
        instance.init(secretKeySpec);
        return toHexString(instance.doFinal(text.getBytes("UTF-8"))).toString();
    }

    /**
     * Same as signText, but signs the given bytes directly.
     */
    public static String signBytes(byte[] data, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
        Mac instance = Mac.getInstance("HmacSHA1");
        instance.init(secretKeySpec);
        return toHexString(instance.doFinal(data)).toString();
    }

    /**
     * 转换16进制
     *
     * @param b 输入字节
     * @return 字符串
     */
    public static StringBuilder toHexString(byte[] b) {
        // Null input gives null, not an empty builder.
        if (b == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b2 : b) {
            // Formatter turns a negative byte into its unsigned value, so -1 gives "ff" and 10
            // gives "0a".
            builder.append(String.format("%02x", Byte.valueOf(b2)));
        }
        return builder;
    }
}
