package com.xiaomi.payment.data;

import android.text.TextUtils;

final class EncryptedRequestParams extends RequestParams {

    final ApiConnection targetConnection;

    EncryptedRequestParams(ApiConnection connection, RequestParams params, String key) {
        super(connection);
        targetConnection = connection;

        if (!params.isEmpty()) {
            for (Object k : params.getParams().keySet()) {
                String temp = params.getParams().get(k).toString();
                if (!TextUtils.isEmpty(temp)) {
                    String ssecurity = CryptoUtils.encryptAes(temp, key);
                    if (!TextUtils.isEmpty(ssecurity)) {
                        put(k.toString(), ssecurity);
                    }
                }
            }
        }
    }
}
