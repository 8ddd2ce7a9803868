/*
 * Converts bytes to Base64 text and back with one fixed flag set, so encode and decode always
 * agree.
 */
package cn.com.evteria.basetool.utils;

import android.util.Base64;

/**
 * URL-safe Base64 on one line ('-' and '_' instead of '+' and '/'), so the text can travel in a
 * query or form body without URL encoding. decode also takes text without the '=' padding.
 */
public final class EncodeUtils {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private EncodeUtils() {
    }

    public static String encode(byte[] data) {
        // Padding is kept: one zero byte encodes to "AA==", and three bytes give four characters.
        return Base64.encodeToString(data, FLAGS);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, FLAGS);
    }
}
