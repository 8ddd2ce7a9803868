/*
 * Uses ConfirmPayTask's endpoint-agnostic request unchanged, supplying only the endpoint and a
 * plain ServerResult answer type, and adds one key on top of the base request.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.data.PaymentUtils;

/**
 * Sends the full-auth confirmation of the process. Adds fullAuth when the caller set it; the
 * answer carries only errcode/errDesc.
 */
public class FullAuthConfirmTask extends ConfirmPayTask {

	public FullAuthConfirmTask(Context context, AccountSession session) {
		super(context, session, PaymentUtils.ENDPOINT_FULL_AUTH_CONFIRM,
				ServerResult.class);
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		Connection connection = super.buildConnection(params);
		// Runs after super.buildConnection, so the extra key joins the parameters the base class
		// already put on the same connection.
		copyParams(params, connection.getRequestParams(), "fullAuth");
		return connection;
	}
}
