/*
 * Calls the create-process endpoint through ConnectionFactory with no params of its own. The
 * processId in the answer is stored in a CreateProcessResult, the class given to the superclass.
 */
package com.xiaomi.payment.task;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ConnectionFactory;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.data.PaymentUtils;
import com.xiaomi.payment.exception.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a payment process. Sends only the common params; the answer must carry a non-empty
 * "processId".
 */
public class CreateProcessTask extends ServerRequestTask {

	public CreateProcessTask(Context context, AccountSession session) {
		super(context, session, CreateProcessResult.class);
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		return ConnectionFactory.createConnection(PaymentUtils.ENDPOINT_CREATE_PROCESS, session);
	}

	@Override
	protected void onSuccessResponse(JSONObject json, ServerResult result)
			throws ServerException {
		CreateProcessResult processResult = (CreateProcessResult) result;
		try {
			// A missing key throws JSONException, which is rethrown as ServerException.
			processResult.processId = json.getString("processId");
		} catch (JSONException e) {
			throw new ServerException(e);
		}
		// getString accepts an empty string, so it is refused here too; a successful result
		// therefore always carries a non-empty id.
		if (TextUtils.isEmpty(processResult.processId)) {
			throw new ServerException("result has error");
		}
	}
}
