/*
 * Parses an order-creation reply into a CreateUnifiedOrderResult, but only when the inherited
 * errcode is 200.
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import com.xiaomi.gamecenter.sdk.protocol.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUnifiedOrderResponse extends ResponseParser {
	private CreateUnifiedOrderResult result;

	public CreateUnifiedOrderResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject json) {
		// Any other code, or a JSONException from the result constructor such as one for a missing
		// errorMsg, leaves getResult returning null.
		if (this.errcode == 200) {
			try {
				this.result = new CreateUnifiedOrderResult(json);
			} catch (JSONException ex) {
				this.result = null;
				ex.printStackTrace();
			}
		}
	}

	public final CreateUnifiedOrderResult getResult() {
		return this.result;
	}
}
