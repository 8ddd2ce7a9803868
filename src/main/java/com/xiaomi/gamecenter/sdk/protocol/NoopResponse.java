/*
 * Public response type that adds no fields: parseBody is final and ignores its JSON, so subclasses
 * cannot add body parsing.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/**
 * Default Response with nothing.
 */
public class NoopResponse extends ResponseParser {
	public NoopResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject json) {
		return;
	}
}
