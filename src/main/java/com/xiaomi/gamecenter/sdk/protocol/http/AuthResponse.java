/*
 * Parses an authorization-state body once, in the constructor, into a result code and a target id
 * that the getters then return.
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import org.json.JSONObject;

/**
 * Authorization state: result code 0 = authorized (with the target id to pay with), 1 = not yet.
 * An unreadable body gives -1.
 */
public final class AuthResponse {
	private int resultCode = -1;
	private String targetId;

	public AuthResponse(String body) {
		try {
			JSONObject json = new JSONObject(body);
			// A missing key keeps -1; a body that is not JSON throws before either field is set,
			// leaving -1 and null.
			resultCode = json.optInt(ProtocolKeys.resultCodeKey, -1);
			targetId = json.optString(ProtocolKeys.targetIdKey, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getResultCode() {
		return resultCode;
	}

	public final String getTargetId() {
		return targetId;
	}
}
