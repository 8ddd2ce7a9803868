/*
 * Supplies a host that is looked up once and cached. It signs with HMAC through
 * HmacUtils.signBytes and passes body bytes through unchanged.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;

/**
 * 签名器类
 */
public final class FallbackSigner implements RequestSigner {
    /**
     * This host is separate from DefaultSigner's and is looked up lazily in the same way.
     */
    private static String host = null;

    @Override
    public final String getHost() {
        if (TextUtils.isEmpty(host)) {
            host = GameSdkManager.getInstance().getString(374648870);
        }
        return host;
    }

    @Override
    public final String sign(byte[] payload, String key) {
        String str = null;
        try {
            // A null key is signed as the empty string.
            if (key == null) {
                key = "";
            }
            str = HmacUtils.signBytes(payload, key);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            // If signing throws, str was never assigned, so null is returned.
            return str;
        }
    }

    @Override
    public final byte[] encode(byte[] body) {
        // Returns the same array, not a copy.
        return body;
    }
}
