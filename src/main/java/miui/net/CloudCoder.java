/*
 * Static helpers keyed by one Base64 security string. newAESCipher builds an AES/CBC cipher for
 * either direction. generateSignature hashes the method, URL, sorted params and the same key into
 * a Base64 SHA-1 string. Neither helper keeps state between calls.
 */
package miui.net;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption and signing of cloud requests with the account's security key (Base64 of 16 bytes).
 */
public final class CloudCoder {
    private static final String TAG = "CloudCoder";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * Its UTF-8 bytes are the IV, so encryption and decryption agree only while both sides use
     * this same 16-character constant.
     */
    private static final String IV_PARAM = "0102030405060708";

    private CloudCoder() {
    }

    /**
     * AES cipher keyed by the Base64-decoded security, for mode Cipher.ENCRYPT_MODE (1) or
     * Cipher.DECRYPT_MODE (2). Null when the key is not a valid AES key.
     */
    public static Cipher newAESCipher(String security, int mode) {
        try {
            // Bad Base64 throws IllegalArgumentException and a key of the wrong length fails in
            // init; both land in the catch below.
            byte[] key = Base64.decode(security, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(mode, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(IV_PARAM.getBytes(StandardCharsets.UTF_8)));
            return cipher;
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            Log.e(TAG, "newAESCipher", e);
            return null;
        }
    }

    /**
     * Base64 of the SHA-1 digest of "METHOD&url&k1=v1&k2=v2...&security", the params sorted by key.
     */
    public static String generateSignature(String method, String url, Map<String, String> params,
            String security) {
        StringBuilder sb = new StringBuilder();
        // The method is upper-cased, so "get" and "GET" sign alike, while the URL is used exactly
        // as given.
        sb.append(method.toUpperCase()).append('&').append(url).append('&');
        if (params != null) {
            // TreeMap sorts by key, so the caller's map order never changes the signature, e.g.
            // {b=2, a=1} gives "GET&/u&a=1&b=2&key"; a null map signs only method, URL and key.
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append(security);
        try {
            byte[] digest = MessageDigest.getInstance("SHA1")
                    .digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // every Java platform provides SHA-1
            throw new IllegalStateException(e);
        }
    }
}
