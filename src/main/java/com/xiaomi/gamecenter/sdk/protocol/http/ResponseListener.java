/*
 * For each execute() exactly one of these is called, and only when a listener is set.
 */
package com.xiaomi.gamecenter.sdk.protocol.http;

/**
 * Told on the main thread how a request ended.
 */
public interface ResponseListener {
	void onError();

	void onSuccess(DkResponse response);
}
