package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

final class ProfileRequest extends AuthenticatedRequest2 {
	@Override
	protected final String getPath() {
		return GameSdkManager.getInstance().getString(-1691957795);
	}

	ProfileRequest(Context context, RequestSigner signer, MessageMethod method, MiAppEntry entry) {
		super(context, signer, method, entry);
	}

}
