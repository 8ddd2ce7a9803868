/*
 * Turns a charge response body into a ChargeResult with one of three outcomes: login needed, an
 * invalid order id, or a pay status with an optional pay request and extra info.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

public class ChargeResultParser extends ResponseParser {

	private ChargeResult result;

	public ChargeResultParser(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject data) {
		try {
			result = new ChargeResult();
			// A login-needed flag ends parsing at once, so errcode and payStatus stay at their
			// defaults in that result.
			if (data.optBoolean(ProtocolKeys.lookupKey129, false)) {
				result.needLogin = true;
				return;
			}
			boolean orderIdInvild = data.optBoolean(
					ProtocolKeys.orderIdInvalidKey, false);
			if (orderIdInvild) {
				result.orderIdInvalid = orderIdInvild;
			} else {
				// payStatus is required here. getInt throws when it is missing, and the catch then
				// leaves getResult() returning null.
				int payStatus = data.getInt(ProtocolKeys.payStatusKey);
				// Only status 0 carries a pay request, and both its full text and its id are
				// copied.
				if (payStatus == 0) {
					JSONObject payRequest = data
							.getJSONObject(ProtocolKeys.payRequestKey);
					if (payRequest != null) {
						result.payRequest = payRequest.toString();
						result.payRequestId = payRequest
								.getString(ProtocolKeys.payRequestIdKey);
					}
				}
				result.errcode = errcode;
				result.payStatus = payStatus;
				if (data.has(ProtocolKeys.extraInfoKey)) {
					result.extraInfo = data.getString(ProtocolKeys.extraInfoKey);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure yields null, so callers must check getResult() for null.
			result = null;
		}

	}

	public final ChargeResult getResult() {
		return result;
	}

}
