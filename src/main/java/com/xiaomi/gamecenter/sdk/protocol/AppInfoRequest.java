package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Adds only the app id on top of the parent's parameters. It is signed with the shared client
 * constant instead of the app's own key.
 */
final class AppInfoRequest extends SessionSignedRequest {

    public AppInfoRequest(Context context, RequestSigner signer, MessageMethod method,
            MiAppEntry entry) {
        super(context, signer, method, entry);

        addParam(ProtocolKeys.appIdKey, String.valueOf(entry.getAppId()));

    }

    @Override
    protected final String getPath() {
        return GameSdkManager.getInstance().getString(-41808145);
    }

    @Override
    protected final String getSignKey() {
        return ClientConstants.signKey;
    }

}
