/*
 * Parses the body once in the constructor; a missing result code reads as -1 and an unparsable
 * body leaves success false, so both count as failure.
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import org.json.JSONObject;

/**
 * Plain outcome: success when the result code is 0.
 */
public final class ResultResponse {
	private boolean success;

	public ResultResponse(String body) {
		try {
			success = new JSONObject(body).optInt(ProtocolKeys.resultCodeKey, -1) == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isSuccess() {
		return success;
	}
}
