/*
 * A RequestSigner that leaves data unchanged, returns an empty sign, and caches the host looked up
 * from GameSdkManager.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;

public final class PassthroughCrypter implements RequestSigner {

    @Override
    public final String sign(byte[] data, String key) {
        // An empty sign makes AuthenticatedRequest.buildBody return null.
        return "";
    }

    @Override
    public final byte[] encode(byte[] data) {
        return data;
    }

    /**
     * The host is static, so one lookup serves all instances, and an empty result is fetched again
     * on the next call.
     */
    private static String cachedHost = null;

    @Override
    public final String getHost() {
        if (TextUtils.isEmpty(cachedHost)) {
            cachedHost = GameSdkManager.getInstance().getString(-1778983753);
        }
        return cachedHost;
    }

}
