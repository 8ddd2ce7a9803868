package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/**
 * Reads the charge status from a response body into a QueryChargeOrderResult.
 */
public class QueryChargeOrderResponse extends ResponseParser {

	private QueryChargeOrderResult result;

	@Override
	protected final void parseBody(JSONObject json) {
		try {
			result = new QueryChargeOrderResult();
			// valueOf needs the exact enum constant name; an unknown or missing status is
			// swallowed, which leaves the result non-null but without a status.
			result.status = QueryChargeOrderResult.ChargeStatus.valueOf(json
					.getString(ProtocolKeys.lookupKey108));
		} catch (Exception e) {
		}
	}

	public QueryChargeOrderResponse(JSONObject json) {
		super(json);
	}

	public final QueryChargeOrderResult getResult() {
		return result;
	}
}
