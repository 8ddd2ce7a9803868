/*
 * Hashes bytes with MD5 and writes the 16-byte digest as hex, two characters per byte, high nibble
 * first.
 */
package cn.com.evteria.basetool.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lower-case hex characters.
 */
public final class HashUtils {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private HashUtils() {
    }

    public static String hash(byte[] data) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // every Java platform provides MD5
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The & 0x0f drops the sign extension of >>. Byte 0xAB is -85, -85 >> 4 is -6, and -6
            // & 0x0f is 10, so the byte becomes "ab".
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
