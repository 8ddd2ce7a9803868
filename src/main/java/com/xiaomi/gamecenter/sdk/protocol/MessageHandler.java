package com.xiaomi.gamecenter.sdk.protocol;

/**
 * A single-method callback invoked with a MessageInfo; implementations decide how to react.
 */
public abstract interface MessageHandler {
	public abstract void handle(MessageInfo info);
}
