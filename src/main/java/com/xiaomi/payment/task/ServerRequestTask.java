/*
 * Performs one authenticated JSON request inside the background task. runTask checks network
 * access and makes the session log in. runRequest then builds the Connection from the subclass,
 * reads the reply, records its errcode and errDesc on the ServerResult, and calls onServerError or
 * onSuccessResponse. The task class must produce a ServerResult, since runTask casts to it.
 */
package com.xiaomi.payment.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.Connection;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.data.PaymentUtils;
import com.xiaomi.payment.exception.NoConnectionException;
import com.xiaomi.payment.exception.PaymentException;
import com.xiaomi.payment.exception.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerRequestTask extends ExceptionSafeTask {
	protected Context context;
	protected AccountSession session;

	public ServerRequestTask(Context context, AccountSession session,
			Class clazz) {
		super(clazz);
		this.context = context;
		this.session = session;
	}

	protected abstract Connection buildConnection(ParamMap params);

	/**
	 * Copies the named caller params into the request. A key the caller left out or set empty is
	 * skipped, so it neither goes out nor replaces a common param of the same name (e.g. userId).
	 */
	protected static void copyParams(ParamMap from, ParamMap to, String... keys) {
		for (String key : keys) {
			String value = from.getString(key);
			if (!TextUtils.isEmpty(value)) {
				to.put(key, value);
			}
		}
	}

	protected void onParsed(JSONObject json, ServerResult result) {
		
	}
	

	/**
	 * A failure in fetchDeviceId is ignored so the request still goes out. onParsed sees the raw
	 * reply before errcode is read, so it runs even when the reply then fails with ServerException
	 * for a missing or non-integer errcode. Only 200 counts as success; any other code goes to
	 * onServerError and the task ends with no error set.
	 */
	private void runRequest(ParamMap params, ServerResult result) throws PaymentException {
		try {
			session.fetchDeviceId();
		} catch (Exception ignored) {
		}
		Connection connection = buildConnection(params);
		JSONObject json = connection.requestJSON();
		onParsed(json, result);
		int code;
		try {
			code = json.getInt("errcode");
		} catch (JSONException e) {
			throw new ServerException("error code not exists", e);
		}

		// optString gives an empty string when errDesc is absent, so description is not null after
		// a completed request.
		String description = json.optString("errDesc");
		result.code = code;
		result.description = description;
		if (code != 200) {
			onServerError(json, result);
		} else {
			onSuccessResponse(json, result);
		}
	}

	protected void onServerError(JSONObject json, ServerResult result) {
	}

	protected void onSuccessResponse(JSONObject json, ServerResult result)
			throws ServerException {
	}

	@Override
	protected final void runTask(ParamMap params, TaskResult result)
			throws PaymentException {
		ServerResult serverResult = (ServerResult) result;
		Activity activity = null;
		// Only an Activity context is handed to the session's login and token calls; any other
		// context passes null.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		if (!PaymentUtils.isNetworkAvailable(context)) {
			throw new NoConnectionException();
		}
		session.ensureLogin(activity);
		runRequest(params, serverResult);
		// On code 1984 refresh the session and send the request once more.
		if (serverResult.code == 1984) {
			session.refreshAuthToken(activity);
			// The second run reuses the same params and overwrites code and description. A second
			// 1984 therefore stays in the result as a server code and is not retried again.
			runRequest(params, serverResult);
		}
	}

	public final AccountSession getSession() {
		return session;
	}
}
