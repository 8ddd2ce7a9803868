/*
 * Final, package-private response type whose parseBody ignores its JSON and adds no fields of its
 * own.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

final class NoopFinalResponse extends ResponseParser{
	public NoopFinalResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject json) {
		return;
	}
}
