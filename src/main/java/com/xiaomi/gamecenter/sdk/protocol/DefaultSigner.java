package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;

/**
 * 默认签名
 */
public final class DefaultSigner implements RequestSigner {
    /**
     * The host is static, so all DefaultSigner instances share it. It is filled lazily on first
     * use.
     */
    private static String host = null;

    @Override
    public final String getHost() {
        // The lookup repeats on every call while the stored value is null or empty. Nothing
        // synchronizes it, so concurrent first calls may each fetch it.
        if (TextUtils.isEmpty(host)) {
            host = GameSdkManager.getInstance().getString(975721298);
        }
        return host;
    }

    /**
     * A null key is signed as the empty string. Any failure is printed and yields null, so callers
     * must handle a null signature.
     */
    @Override
    public final String sign(byte[] content, String signKey) {
        try {
            if (signKey == null) {
                signKey = "";
            }
            return HmacUtils.signBytes(content, signKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The body is signed and sent unchanged.
     */
    @Override
    public final byte[] encode(byte[] content) {
        return content;
    }
}
