/*
 * Subclasses supply the status url and the result class. That class must be CheckPayResult or a
 * subclass, since onSuccessResponse casts to it.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ConnectionFactory;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.exception.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the requests that poll a charge's trade status. Sends processId and mibi; tradeStatus is
 * required in the answer, amount and errorMessage are optional.
 */
public abstract class CheckPayTask extends ServerRequestTask {
	private final String url;

	protected CheckPayTask(Context context, AccountSession session, String url,
			Class clazz) {
		super(context, session, clazz);
		this.url = url;
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		Connection connection = ConnectionFactory.createConnection(url, session);
		// processId and mibi are taken from the caller's params.
		copyParams(params, connection.getRequestParams(), "processId", "mibi");
		return connection;
	}

	@Override
	protected void onSuccessResponse(JSONObject json, ServerResult result)
			throws ServerException {
		CheckPayResult checkResult = (CheckPayResult) result;
		try {
			// getString throws when tradeStatus is missing, so a missing status fails the parse as
			// a ServerException.
			checkResult.tradeStatus = json.getString("tradeStatus");
		} catch (JSONException e) {
			throw new ServerException(e);
		}
		// optLong gives 0 and optString gives an empty string when their keys are missing.
		checkResult.amount = json.optLong("amount");
		checkResult.errorMessage = json.optString("errorMessage");
	}
}
