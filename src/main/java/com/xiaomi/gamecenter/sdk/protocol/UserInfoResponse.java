/*
 * Parses a user reply into a UserInfo, which getUserInfo returns; the result is null for an
 * expired session or bad data.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

final class UserInfoResponse extends ResponseParser {

	private UserInfo userInfo;
	public UserInfoResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject json) {
		try {
			// an expired session (the "error=40" answer) gives no user info
			boolean sessionExpired = json.optBoolean(ProtocolKeys.lookupKey129, false);
			if (sessionExpired) {
				userInfo = null;
				return;
			}
			// The user object sits under ProtocolKeys.lookupKey41. A missing user id throws, and
			// the catch leaves userInfo null, while a missing nickName falls back to empty.
			JSONObject dataObjects = json.getJSONObject(ProtocolKeys.lookupKey41);
			userInfo = new UserInfo();
			userInfo.userId = dataObjects.getString(ProtocolKeys.lookupKey21);
			userInfo.nickName = dataObjects.optString("nickName", "");
		} catch (Exception e) {
			e.printStackTrace();
			userInfo = null;
		}
	}
	
	public final UserInfo getUserInfo() {
		return this.userInfo;
	}
}
