/*
 * Static settings read by the message page code; messageRedirectUrl is computed once through url
 * when the class loads, so the host it holds stays fixed from then on.
 */
package com.xiaomi.gamecenter.sdk.protocol;

/**
 * Settings of the message web page: the key its parameters are encrypted with, the key they are
 * signed with, and the page address, to which the query parameters are appended.
 */
public final class ProtocolConfig {
	public static String messageEncryptKey = ProtocolKeys.messageEncryptKey;
	public static String messageSignKey = ProtocolKeys.messageSignKey;
	public static String messageRedirectUrl = url(ProtocolKeys.messagePagePath) + "?";

	/**
	 * The address of a path on the SDK host, joined as RequestExecutor joins its base URL and path.
	 */
	public static String url(String path) {
		// For example, host "h/" with path "p" gives "h/p", and host "h" with path "/p" also gives
		// "h/p"; only one trailing slash on the host and one leading slash on the path are
		// handled.
		String host = new DevHostProvider().getHost();
		if (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		return host + path;
	}
}
