package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Callback interface that takes a MessageInfo to act on.
 */
public interface MessageHandler {
	void handle(MessageInfo info);
}
