/*
 * Both values are fixed from ProtocolKeys entries when the class loads, so changing them means
 * changing ProtocolKeys.
 */
package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Values shared by the requests: the client id sent as "xiaomiId" (the channel value that
 * SessionSignedRequest keeps in its local xiaomiKey) and the signing key of AppInfoRequest.
 */
final class ClientConstants {
	static final String xiaomiId = ProtocolKeys.lookupKey107;
	static final String signKey = ProtocolKeys.lookupKey63;
}
