/*
 * Order request built on PayInfoTask. The base sends the pay info keys and fills the shared
 * fields. This subclass then adds the order key and parses the order's fields into the
 * OrderInfoResult the base created from the class passed in.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.data.PaymentUtils;
import com.xiaomi.payment.exception.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the order of a process with the account's balances. Adds "order" to the pay info params;
 * price, title and tradeId are required in the answer, the balances default to 0.
 */
public class OrderInfoTask extends PayInfoTask {

	public OrderInfoTask(Context context, AccountSession session) {
		super(context, session, PaymentUtils.ENDPOINT_ORDER_INFO,
				OrderInfoResult.class);
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		Connection connection = super.buildConnection(params);
		copyParams(params, connection.getRequestParams(), "order");
		return connection;
	}

	@Override
	protected void onSuccessResponse(JSONObject json, ServerResult result)
			throws ServerException {
		// Pay info fields are filled first, so a failure below leaves them set on a result that is
		// then abandoned.
		super.onSuccessResponse(json, result);
		OrderInfoResult orderResult = (OrderInfoResult) result;
		// getLong and getString throw JSONException on a missing or mistyped key; rethrowing as
		// ServerException keeps the declared signature.
		try {
			orderResult.price = json.getLong("price");
			orderResult.title = json.getString("title");
			orderResult.tradeId = json.getString("tradeId");
		} catch (JSONException e) {
			throw new ServerException(e);
		}
		// optLong gives 0 for a missing or non-numeric value, so an absent balance reads as zero
		// rather than failing.
		orderResult.balance = json.optLong("balance");
		orderResult.giftcardBalance = json.optLong("giftcardBalance");
		orderResult.partnerGiftcardBalance = json.optLong("partnerGiftcardBalance");
	}
}
