/*
 * Confirm-style request whose base class builds the connection and parses the answer. This class
 * only picks the endpoint and answer type and appends three keys to the request.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.data.PaymentUtils;

/**
 * Pays the process from the balance and the chosen gift cards. Adds useGiftcard,
 * usePartnerGiftcard and marketType; the answer carries only errcode/errDesc.
 */
public class GiftcardPaymentTask extends ConfirmPayTask {

	public GiftcardPaymentTask(Context context, AccountSession session) {
		super(context, session, PaymentUtils.ENDPOINT_GIFTCARD_PAYMENT,
				GiftcardPaymentResult.class);
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		// The base builds the connection first; the three keys below go into that same request
		// map.
		Connection connection = super.buildConnection(params);
		copyParams(params, connection.getRequestParams(), "useGiftcard",
				"usePartnerGiftcard", "marketType");
		return connection;
	}
}
