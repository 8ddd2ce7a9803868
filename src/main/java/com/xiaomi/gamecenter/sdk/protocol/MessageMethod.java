/*
 * ProtocolRequests picks one per call: lookups and order creation use GET, and the wechat calls
 * use POST.
 */
package com.xiaomi.gamecenter.sdk.protocol;

/**
 * HTTP method of a request.
 */
public enum MessageMethod {
	GET, POST
}
