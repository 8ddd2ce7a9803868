/*
 * Copies the last-login fields of a response body into a GameLastLoginInfo.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

public class LastLoginParser extends ResponseParser {

    private GameLastLoginInfo lastLoginInfo;

    public LastLoginParser(JSONObject json) {
        super(json);
    }

    @Override
    protected final void parseBody(JSONObject data) {
        try {
            lastLoginInfo = new GameLastLoginInfo();
            lastLoginInfo.setErrcode(errcode);
            // uid, isSupportMutilAccount, lastPlayedId, lastPlayedName and lastPlayedTime are all
            // required. A missing or mistyped one throws, and the catch sets the result to null.
            lastLoginInfo.setUid(data.getLong("uid"));
            lastLoginInfo.setSupportMutilAccount(data.getBoolean("isSupportMutilAccount"));
            lastLoginInfo.setLastPlayedId(data.getLong("lastPlayedId"));
            lastLoginInfo.setLastPlayedName(data.getString("lastPlayedName"));
            lastLoginInfo.setLastPlayedTime(data.getString("lastPlayedTime"));
            // appAccountNum is optional and stays 0 when it is absent.
            if (data.has("appAccountNum")) {
                lastLoginInfo.setAppAccountNum(data.optInt("appAccountNum"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastLoginInfo = null;
        }
    }

    public final GameLastLoginInfo getLastLoginInfo() {
        return lastLoginInfo;
    }

}
