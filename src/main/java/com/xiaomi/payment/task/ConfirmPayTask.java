/*
 * Holds the url a subclass passes in and opens a connection to it through ConnectionFactory with
 * the session. processId is carried over from the caller's params. The result class also comes
 * from the subclass.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ConnectionFactory;
import com.xiaomi.payment.data.ParamMap;

/**
 * Base of the requests that confirm a step of a payment process. Sends processId; subclasses add
 * their own params.
 */
public abstract class ConfirmPayTask extends ServerRequestTask {
	private final String url;

	protected ConfirmPayTask(Context context, AccountSession session, String url,
			Class clazz) {
		super(context, session, clazz);
		this.url = url;
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		Connection connection = ConnectionFactory.createConnection(url, session);
		copyParams(params, connection.getRequestParams(), "processId");
		return connection;
	}
}
