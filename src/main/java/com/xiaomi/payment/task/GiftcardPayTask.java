/*
 * Adds a payment step to CheckPayTask's status check. The request gets three extra keys after the
 * base keys. The answer is parsed by the base class first, then the resultCode is added to the
 * GiftcardTradeResult it created.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.data.PaymentUtils;
import com.xiaomi.payment.exception.ServerException;

import org.json.JSONObject;

/**
 * Polls the recharge of a trade and, once it has arrived, pays the trade with the balance and the
 * chosen gift cards. Adds useGiftcard, usePartnerGiftcard and tradeId; reads resultCode besides the
 * trade status.
 */
public class GiftcardPayTask extends CheckPayTask {

	public GiftcardPayTask(Context context, AccountSession session) {
		// Passing GiftcardTradeResult.class makes the base create the subclass instance that the
		// cast in onSuccessResponse relies on.
		super(context, session, PaymentUtils.ENDPOINT_GIFTCARD_PAY,
				GiftcardTradeResult.class);
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		Connection connection = super.buildConnection(params);
		copyParams(params, connection.getRequestParams(), "useGiftcard",
				"usePartnerGiftcard", "tradeId");
		return connection;
	}

	@Override
	protected void onSuccessResponse(JSONObject json, ServerResult result)
			throws ServerException {
		// The base parsing runs first, so a ServerException it throws skips the resultCode read;
		// optInt leaves 0 when the key is absent.
		super.onSuccessResponse(json, result);
		((GiftcardTradeResult) result).resultCode = json.optInt("resultCode");
	}
}
