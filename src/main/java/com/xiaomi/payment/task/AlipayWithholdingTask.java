/*
 * Builds one POST to the withholding endpoint through ConnectionFactory. paytool is added
 * directly, and the other four params are copied from the task's ParamMap. The answer becomes a
 * WithholdingResult, the result class handed to the superclass, so the cast in onParsed holds.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ConnectionFactory;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.data.PaymentUtils;
import com.xiaomi.payment.task.PaytoolTask.Paytool;

import org.json.JSONObject;

/**
 * Charges the shortfall from the user's signed withholding agreement of the pay tool. Sends
 * paytool, processId, chargeFee, targetId and userId. success and errorCode are read from every
 * answer, so a refused charge (errcode other than 200) still brings its errorCode.
 */
public class AlipayWithholdingTask extends ServerRequestTask {
	private final Paytool paytool;

	public AlipayWithholdingTask(Context context, AccountSession session, Paytool paytool) {
		super(context, session, WithholdingResult.class);
		this.paytool = paytool;
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		Connection connection = ConnectionFactory.createConnection(PaymentUtils.ENDPOINT_ALIPAY_WITHHOLDING, session);
		// name() sends the enum constant's declared identifier.
		connection.getRequestParams().put("paytool", paytool.name());
		copyParams(params, connection.getRequestParams(), "processId", "chargeFee",
				"targetId", "userId");
		return connection;
	}

	@Override
	protected void onParsed(JSONObject json, ServerResult result) {
		WithholdingResult withholdingResult = (WithholdingResult) result;
		// optBoolean gives false when "success" is absent or not a boolean.
		withholdingResult.success = json.optBoolean("success");
		// The null fallback keeps errorCode null when the key is missing, instead of turning it
		// into an empty string.
		withholdingResult.errorCode = json.optString("errorCode", null);
	}
}
