/*
 * Session-signed request whose path comes from GameSdkManager's string lookup; its constructor
 * passes null for every superclass argument.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.GameSdkManager;

final class ProfileRequest extends SessionSignedRequest {
	@Override
	protected final String getPath() {
		return GameSdkManager.getInstance().getString(-1691957795);
	}

	protected ProfileRequest() {
		super(null, null, null,null);
	}

}
