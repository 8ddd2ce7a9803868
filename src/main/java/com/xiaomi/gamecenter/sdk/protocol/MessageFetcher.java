/*
 * Runs one PopupMessageRequest through a fresh RequestExecutor built with the same signer as the
 * request, and returns what MessageInfoParser read.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Fetches the message shown after login; null when there is none or the request fails.
 */
public final class MessageFetcher {
	private Context context;
	private MiAppEntry appEntry;

	public MessageFetcher(Context context, MiAppEntry appEntry) {
		this.context = context;
		this.appEntry = appEntry;
	}

	public final MessageInfo fetchMessage() {
		try {
			// The same signer instance goes to both the request and the executor, as in
			// ProtocolRequests' own calls.
			RequestSigner signer = new DevHostProvider();
			MessageInfoParser parser = (MessageInfoParser) new RequestExecutor(context, null, signer)
					.execute(new PopupMessageRequest(context, signer, MessageMethod.GET, appEntry),
							MessageInfoParser.class);
			// A parser that exists but saw an errcode other than 200 also yields null here.
			return parser == null ? null : parser.getMessageInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
