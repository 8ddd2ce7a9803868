/*
 * Template for pay-info requests. Subclasses pass an endpoint and a result class. buildConnection
 * opens a connection to that endpoint with the session and copies three keys. onSuccessResponse
 * fills the shared fields. Subclasses call super first in both methods, then add their own keys
 * and fields.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ConnectionFactory;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.exception.ServerException;

import org.json.JSONObject;

/**
 * Base of the requests that read a process's pay info. Sends processId, quick and marketType;
 * reads active, extraInfo, payTimestamp and payText (each optional).
 */
public abstract class PayInfoTask extends ServerRequestTask {
	private final String url;

	protected PayInfoTask(Context context, AccountSession session, String url,
			Class clazz) {
		super(context, session, clazz);
		this.url = url;
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		Connection connection = ConnectionFactory.createConnection(url, session);
		copyParams(params, connection.getRequestParams(), "processId", "quick",
				"marketType");
		return connection;
	}

	@Override
	protected void onSuccessResponse(JSONObject json, ServerResult result)
			throws ServerException {
		// The cast holds only when the subclass passed a PayInfoResult subtype as clazz to the
		// constructor.
		PayInfoResult payInfoResult = (PayInfoResult) result;
		// The opt getters never throw: missing keys give false, 0 or the empty string, so no
		// answer fails at this level.
		payInfoResult.active = json.optBoolean("active");
		payInfoResult.extraInfo = json.optString("extraInfo");
		payInfoResult.payTimestamp = json.optLong("payTimestamp");
		payInfoResult.payText = json.optString("payText");
	}
}
