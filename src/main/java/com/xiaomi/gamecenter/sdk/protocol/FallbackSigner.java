package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;

/**
 * 签名器类
 */
public final class FallbackSigner implements RequestSigner {
    /**
     * This key is separate from DefaultSigner's and is looked up lazily in the same way.
     */
    private static String key = null;

    @Override
    public final String getHost() {
        if (TextUtils.isEmpty(key)) {
            key = GameSdkManager.getInstance().getString(374648870);
        }
        return key;
    }

    /**
     * A null key is signed as the empty string. On failure str is still null, so the method
     * returns null.
     */
    @Override
    public final String sign(byte[] payload, String key2) {
        String str = null;
        try {
            if (key2 == null) {
                key2 = "";
            }
            str = HmacUtils.signBytes(payload, key2);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    @Override
    public final byte[] encode(byte[] body) {
        return body;
    }
}
