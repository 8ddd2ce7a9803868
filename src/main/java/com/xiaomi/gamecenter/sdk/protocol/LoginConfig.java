/*
 * Parses login credentials from a JSON string and keeps the last successful parse as a
 * process-wide static instance. getInstance reads that instance. clearCache deletes a file in the
 * app files directory and drops the instance, so parse and clearCache together decide what
 * getInstance returns.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;

import java.io.File;

import org.json.JSONObject;

/**
 * 登录认证信息
 */
public final class LoginConfig {
    /**
     * Set only by a successful parse and cleared by clearCache. Access is not synchronized.
     */
    private static LoginConfig instance;
    String accessToken;
    String appId;
    long expireTime;
    String extraData;
    String refreshToken;
    String sessionId;
    String userId;

    /**
     * Returns null before any successful parse or after clearCache.
     */
    public static LoginConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    public static LoginConfig parse(String result) {
        try {
            // A null or empty result returns null and leaves the cached instance as it was.
            if (!TextUtils.isEmpty(result)) {
                LoginConfig config = new LoginConfig();
                JSONObject json = new JSONObject(result);
                // Each of these five keys is required. getString throws if one is missing, the
                // catch returns null, and the previous instance is kept.
                config.accessToken = json.getString(ProtocolKeys.ACCESS_TOKEN_KEY);
                config.refreshToken = json.getString(ProtocolKeys.REFRESH_TOKEN_KEY);
                config.sessionId = json.getString(ProtocolKeys.SESSION_ID_KEY);
                config.appId = json.getString(ProtocolKeys.APP_ID_KEY);
                config.userId = json.getString(ProtocolKeys.USER_ID_KEY);
                // Extra data is optional and defaults to the empty string.
                if (json.has(ProtocolKeys.EXTRA_DATA_KEY)) {
                    config.extraData = json.getString(ProtocolKeys.EXTRA_DATA_KEY);
                } else {
                    config.extraData = "";
                }
                config.expireTime = json.getLong(ProtocolKeys.EXPIRE_TIME_KEY);
                // The instance is replaced only after every field has been read, so a failed parse
                // never publishes a half-filled config.
                instance = config;
                return config;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes the file named by GameSdkManager from the app files directory and drops the in-memory
     * instance. A failed delete is ignored, and the instance is cleared either way.
     */
    public static void clearCache() {
        File file = new File(MiGameSDKApplication.getInstance().getFilesDir(), GameSdkManager.getInstance().getString(125727015));
        if (file != null && file.exists()) {
            file.delete();
        }
        instance = null;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final String getUserId() {
        return this.userId;
    }
}
