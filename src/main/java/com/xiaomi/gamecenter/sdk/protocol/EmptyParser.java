package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/**
 * Used when only errcode and errorMsg matter.
 */
public class EmptyParser extends ResponseParser {

	public EmptyParser(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject data) {
		// empty, overriding this method makes this a body independent
		// ResponseParser
	}
}
