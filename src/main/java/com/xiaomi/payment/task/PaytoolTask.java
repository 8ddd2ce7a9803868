/*
 * Charge request for one pay tool. The tool chosen at construction is sent by its enum name, and
 * the caller's params supply the remaining keys. The answer's qrContent lands in a PaytoolResult.
 */
package com.xiaomi.payment.task;

import android.content.Context;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ConnectionFactory;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.data.PaymentUtils;
import com.xiaomi.payment.exception.ServerException;

import org.json.JSONObject;

/**
 * Asks for a charge through a pay tool and reads the QR content to show for it. Sends paytool,
 * processId, chargeFee, isApk, tradeId, marketType and userId.
 */
public class PaytoolTask extends ServerRequestTask {

	/**
	 * The pay tools a charge can go through; also used by AlipayWithholdingTask.
	 */
	public enum Paytool {
		ALIPAY
	}

	private final Paytool paytool;

	public PaytoolTask(Context context, AccountSession session, Paytool paytool) {
		super(context, session, PaytoolResult.class);
		this.paytool = paytool;
	}

	@Override
	protected Connection buildConnection(ParamMap params) {
		Connection connection = ConnectionFactory.createConnection(PaymentUtils.ENDPOINT_PAYTOOL, session);
		// name() sends the constant's exact spelling, so ALIPAY goes out as "ALIPAY"; renaming a
		// constant changes what the server receives.
		connection.getRequestParams().put("paytool", paytool.name());
		copyParams(params, connection.getRequestParams(), "processId", "chargeFee",
				"isApk", "tradeId", "marketType", "userId");
		return connection;
	}

	/**
	 * Only qrContent is read, and optString yields the empty string when it is absent, so no
	 * answer fails here.
	 */
	@Override
	protected void onSuccessResponse(JSONObject json, ServerResult result)
			throws ServerException {
		((PaytoolResult) result).qrContent = json.optString("qrContent");
	}
}
