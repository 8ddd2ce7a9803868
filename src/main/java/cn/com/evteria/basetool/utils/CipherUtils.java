/*
 * Encrypts and decrypts bytes with AES under a key brought to 16 bytes: toKey and doFinal both
 * reduce other key material through the private md5, and the public encrypt and decrypt only
 * choose the cipher mode. Text goes in as UTF-8, and results stay raw bytes.
 */
package cn.com.evteria.basetool.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The library's cipher: AES/ECB/PKCS5Padding with a 128-bit key. A 16-byte key is used as it is
 * (StringResources hands over the raw key stored in its file); a key of any other length, e.g. the
 * bytes of a text key, is first hashed to 16 bytes with MD5, the same as toKey does with a String.
 */
public final class CipherUtils {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private CipherUtils() {
    }

    /**
     * Any text gives a 16-byte key: the MD5 digest of its UTF-8 bytes.
     */
    public static byte[] toKey(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encrypt(String plain, byte[] key) throws GeneralSecurityException {
        return encrypt(plain.getBytes(StandardCharsets.UTF_8), key);
    }

    public static byte[] encrypt(byte[] plain, byte[] key) throws GeneralSecurityException {
        return doFinal(Cipher.ENCRYPT_MODE, plain, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] input, byte[] key) throws GeneralSecurityException {
        // A 16-byte key is used unchanged, and a 24- or 32-byte key is hashed as well, so this
        // cipher always runs as AES-128.
        byte[] rawKey = key.length == 16 ? key : md5(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(rawKey, ALGORITHM));
        // PKCS5 padding rounds up to the next whole 16-byte block: 5 plain bytes give 16 and 16
        // give 32. Decrypting with the wrong key or damaged data usually throws
        // BadPaddingException.
        return cipher.doFinal(input);
    }

    private static byte[] md5(byte[] input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (NoSuchAlgorithmException e) {
            // every Java platform provides MD5
            throw new IllegalStateException(e);
        }
    }
}
