/*
 * One key and type pair with its allowed flag, kept by MsgTaskStore.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

public final class MsgTaskRecord {
	String key;
	int type;
	boolean allowed;
	final MsgTaskStore owner;

	public MsgTaskRecord(MsgTaskStore owner) {
		this.owner = owner;
	}
}
