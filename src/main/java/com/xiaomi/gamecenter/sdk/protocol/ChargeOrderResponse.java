/*
 * Reads the charge status string from the response JSON and maps it to the ChargeStatus constant
 * with exactly that name, producing a QueryChargeOrderResult.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/**
 * 充值订单响应
 */
public class ChargeOrderResponse extends ResponseParser {
    private QueryChargeOrderResult result;

    public ChargeOrderResponse(JSONObject response) {
        super(response);
    }

    @Override
    protected final void parseBody(JSONObject response) {
        try {
            // The result is created before the lookup. If the key is missing or matches no
            // constant, the exception is swallowed and the result keeps its default status.
            this.result = new QueryChargeOrderResult();
            this.result.status = QueryChargeOrderResult.ChargeStatus.valueOf(response.getString(ProtocolKeys.CHARGE_STATUS_KEY));
        } catch (Exception e) {
        }
    }

    public final QueryChargeOrderResult getResult() {
        return this.result;
    }
}
