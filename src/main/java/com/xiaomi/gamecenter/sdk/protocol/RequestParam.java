/*
 * Holds one named request parameter as a mutable name and text pair, exposed also as a Map.Entry
 * whose key is the name and whose value is the text.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import java.util.Map;

final class RequestParam implements Map.Entry {
	String name;
	String text;

	public RequestParam(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public final String getName() {
		return name;
	}

	public final String setText(String text) {
		String old = this.text;
		this.text = text;
		return old;
	}

	public final String getText() {
		return text;
	}

	@Override
	public final Object getKey() {
		return name;
	}

	@Override
	public final Object getValue() {
		return text;
	}

	@Override
	public final Object setValue(Object value) {
		// The cast means only Strings are accepted; any other object throws ClassCastException,
		// and the previous text is returned as setText does.
		return setText((String) value);
	}
}
