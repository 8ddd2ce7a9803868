/*
 * Builds a session-signed user-info request carrying the app id, a fixed client id from
 * ClientConstants and the given login id. The path is looked up through GameSdkManager by a fixed
 * id.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public final class UserInfoRequest extends SessionSignedRequest {

    public UserInfoRequest(Context context, RequestSigner signer, MessageMethod method,
            MiAppEntry entry, String userLoginId) {
        super(context, signer, method, entry);

        addParam(ProtocolKeys.appIdKey, String.valueOf(entry.getAppId()));

        addParam("xiaomiId", ClientConstants.xiaomiId);

        // userLoginId is added exactly as given, with no check.
        addParam("userLoginId", userLoginId);
    }

    @Override
    protected final String getPath() {
        return GameSdkManager.getInstance().getString(698542142);
    }

}
