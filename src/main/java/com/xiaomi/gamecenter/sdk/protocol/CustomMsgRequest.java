/*
 * Wraps ProtocolRequests.getMessage and turns the text of its message result into a count of list
 * entries; ProtocolRequests.hasNewNews treats any count above zero as new news.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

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
			MiMessageResponse response = ProtocolRequests.getMessage(context, appEntry);
			if (response == null) {
				return 0;
			}
			// CustomMsgParser leaves the list out unless errcode was 200
			JSONArray list = new JSONObject(response.getMsgResult())
					.optJSONArray(ProtocolKeys.customMsgListKey);
			// For example, a list with three entries gives 3, and a missing list key gives 0.
			return list == null ? 0 : list.length();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
