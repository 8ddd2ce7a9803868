/*
 * Copies a parameter set, AES-encrypting each value with the given key and storing it under the
 * same plain-text name. Empty values, and values whose encryption returns null, are left out of
 * the copy. A null value would fail at toString.
 */
package com.xiaomi.payment.data;

import android.text.TextUtils;

final class EncryptedRequestParams extends RequestParams {

    EncryptedRequestParams(ApiConnection connection, RequestParams params, String key) {
        super(connection);

        if (!params.isEmpty()) {
            for (Object k : params.getParams().keySet()) {
                String value = params.getParams().get(k).toString();
                if (!TextUtils.isEmpty(value)) {
                    String encrypted = CryptoUtils.encryptAes(value, key);
                    if (!TextUtils.isEmpty(encrypted)) {
                        put(k.toString(), encrypted);
                    }
                }
            }
        }
    }
}
