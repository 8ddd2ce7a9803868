package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts the user's custom messages. Any failure (no session, no entry, no answer) counts 0.
 */
public final class CustomMsgRequest {
	private Context context;
	private MiAppEntry appEntry;

	public CustomMsgRequest(Context context, MiAppEntry appEntry) {
		this.context = context;
		this.appEntry = appEntry;
	}

	public final int getCount() {
		try {
			RequestSigner signer = new DevHostProvider();
			CustomMsgParser parser = (CustomMsgParser) new RequestExecutor(context, null, signer)
					.execute(new CustomMsgListRequest(context, signer, MessageMethod.GET, appEntry),
							CustomMsgParser.class);
			if (parser == null || parser.getErrcode() != 200) {
				return 0;
			}
			JSONArray list = new JSONObject(parser.getResponse().getMsgResult())
					.optJSONArray(ProtocolKeys.customMsgListKey);
			return list == null ? 0 : list.length();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
