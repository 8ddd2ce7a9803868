/*
 * Subclasses add their values to the shared params map in their constructors; a caller then sets a
 * listener and calls execute(). request() serialises the map, signs it and posts it, and execute()
 * turns its result into one listener call on the main thread.
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

import android.os.Handler;
import android.os.Looper;

import com.evlerio.dknet.DKHttpsConstants;
import com.evlerio.util.map.MapBuilder;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolConfig;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import org.json.JSONObject;

/**
 * Base of the authorization requests: execute() posts the JSON of the parameters on a worker
 * thread to host/path, with the HMAC of the body in the query, and hands the outcome to the
 * listener on the main thread.
 */
abstract class DkRequest {
	/**
	 * Every request starts with the test-mode flag, added by the constructor before any subclass
	 * value.
	 */
	protected MapBuilder<String, Object> params = new MapBuilder<String, Object>();
	private ResponseListener listener;

	DkRequest(boolean testMode) {
		params.with(ProtocolKeys.testModeKey, testMode);
	}

	protected abstract String getPath();

	public final void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public final void execute() {
		new Thread() {
			@Override
			public void run() {
				String body = request();
				// request() returns null after any exception, which becomes onError; any other
				// body, even an empty one, becomes onSuccess with the ok ordinal as error code.
				final DkResponse response = body == null ? null
						: new DkResponse(DKHttpsConstants.DKHTTPSResult.Result_ok.ordinal(), body);
				// Posting to the main looper moves the callback off this worker thread, so
				// listeners may touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The listener field is read when the callback runs, so a listener set or
						// cleared after execute() still takes effect.
						if (listener == null) {
							return;
						}
						if (response == null) {
							listener.onError();
						} else {
							listener.onSuccess(response);
						}
					}
				});
			}
		}.start();
	}

	private String request() {
		try {
			// The same byte array is both signed and sent, so the HMAC matches the body whatever
			// order JSONObject writes the keys in.
			byte[] data = new JSONObject(params).toString().getBytes("UTF-8");
			String sign = HmacSigner.sign(data, ProtocolKeys.alipaySignKey.getBytes("UTF-8"),
					"HmacSHA1");
			// The signature travels in the query string under the sign parameter name, the JSON in
			// the request body.
			return HttpHelper.request(ProtocolConfig.url(getPath()) + "?"
					+ ProtocolKeys.alipaySignParamKey + "=" + sign, null, data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
