/*
 * Turns an order-status reply into a QueryChargeOrderResult when errcode is 200 and the data
 * object is non-empty, copying the inherited errorMsg in as its message.
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.ResponseParser;

import org.json.JSONObject;

public class QueryChargeOrderResponse extends ResponseParser {
	private QueryChargeOrderResult queryResult;

	public QueryChargeOrderResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject json) {
		if (this.errcode == 200) {
			JSONObject data = json.optJSONObject("data");
			if ((data != null) && (data.length() > 0)) {
				try {
					this.queryResult = new QueryChargeOrderResult();
					// valueOf needs an exact enum constant name, so an unknown, differently cased
					// or empty status throws and the catch leaves the result null.
					this.queryResult.status = QueryChargeOrderResult.ChargeStatus.valueOf(data.optString("status"));
					this.queryResult.setMessage(this.errorMsg);
				} catch (Exception ex) {
					this.queryResult = null;
					ex.printStackTrace();
				}
			}
		}
	}

	public final QueryChargeOrderResult getQueryResult() {
		return this.queryResult;
	}
}
