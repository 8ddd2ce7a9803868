/*
 * Provides a SHA digest, Base64 encoding, and AES-CBC encryption and decryption of strings with a
 * Base64-encoded 16-byte key. Every method returns null on empty input, a bad key or a
 * cryptographic failure instead of throwing, so callers must check for null. The Base64 text
 * returned by encryptAes is what decryptAes takes back with the same key.
 */
package com.xiaomi.payment.data;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * The IV is the bytes of this fixed 16-character string, so the same text and key always give
     * the same ciphertext.
     */
    private static final String IV_PARAM = "0102030405060708";
    private static final String SHA = "SHA";
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Returns null for null or empty text or when the digest algorithm is unavailable. The text is
     * encoded with the platform default charset, so non-ASCII input hashes differently under
     * another charset.
     */
    public static final byte[] sha1(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return null;
        }

        byte[] sha = null;
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(SHA);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return sha;
        }

        digest.update(plainText.getBytes());
        sha = digest.digest();
        return sha;
    }

    public static final String encodeBase64(byte[] input) {
        // NO_WRAP keeps the whole output on one line with no trailing newline.
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static final String encryptAes(String plainText, String secretKey) {
        if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(secretKey)) {
            return null;
        }
        // The key must decode to exactly 16 bytes, so only AES-128 keys pass. For example, a
        // 24-character Base64 string ending in "==" decodes to 16 bytes. Malformed Base64 makes
        // Base64.decode throw IllegalArgumentException, which none of the catches below handles.
        byte[] seed16 = Base64.decode(secretKey, Base64.DEFAULT);
        if (seed16 == null || seed16.length != 16) {
            return null;
        }
        Key key = new SecretKeySpec(seed16, KEY_ALGORITHM);

        String result = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV_PARAM.getBytes()));
            // PKCS5 padding rounds up to the next 16-byte block, so 5 bytes of text give 16 bytes
            // of ciphertext and 16 bytes give 32, before Base64 encoding.
            byte[] enBytes = cipher.doFinal(plainText.getBytes());
            result = encodeBase64(enBytes);
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidAlgorithmParameterException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        }
        // Stays null if any of the checked exceptions above was caught.
        return result;
    }

    public static final String decryptAes(String plainText, String secretKey) {
        if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(secretKey)) {
            return null;
        }
        byte[] seed16 = Base64.decode(secretKey, Base64.DEFAULT);
        if (seed16 == null || seed16.length != 16) {
            return null;
        }

        Key key = new SecretKeySpec(seed16, KEY_ALGORITHM);

        String decrpted = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV_PARAM.getBytes()));
            // Here plainText holds the Base64 ciphertext produced by encryptAes.
            byte[] deByte = Base64.decode(plainText, Base64.DEFAULT);
            if (deByte != null) {
                // A wrong key normally ends in BadPaddingException, which is caught, so the result
                // stays null. The decrypted bytes are decoded with the default charset.
                byte[] demBytes = cipher.doFinal(deByte);
                decrpted = new String(demBytes);
            }
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidAlgorithmParameterException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        }

        return decrpted;
    }
}
