/*
 * parseBody reads errcode first, so it depends on the base class setting errcode before calling
 * it; all fields of the message come from the data object it is given.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONObject;

/**
 * Reads the message shown after login. Only errcode 200 gives a message; every field is optional.
 */
final class MessageInfoParser extends ResponseParser {

	private MessageInfo messageInfo;

	public MessageInfoParser(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject data) {
		// Any other code leaves messageInfo null, and getMessageInfo returns that null to
		// MessageFetcher.
		if (errcode != 200) {
			return;
		}
		messageInfo = new MessageInfo();
		messageInfo.setMsgId(data.optInt(ProtocolKeys.msgIdKey));
		messageInfo.setMsgType(data.optInt(ProtocolKeys.msgTypeKey));
		// optString with a null fallback keeps absent text fields null instead of empty, while
		// absent numbers read as 0 and absent flags as false.
		messageInfo.setTitle(data.optString(ProtocolKeys.titleKey, null));
		messageInfo.setStatus(data.optInt(ProtocolKeys.statusKey));
		messageInfo.setContent(data.optString(ProtocolKeys.contentKey, null));
		messageInfo.setSubtitle(data.optString(ProtocolKeys.subtitleKey, null));
		messageInfo.setImageUrl(data.optString(ProtocolKeys.imageUrlKey, null));
		messageInfo.setActionUrl(data.optString(ProtocolKeys.actionUrlKey, null));
		messageInfo.setRead(data.optBoolean(ProtocolKeys.readKey));
		messageInfo.setPinned(data.optBoolean(ProtocolKeys.pinnedKey));
	}

	public final MessageInfo getMessageInfo() {
		return messageInfo;
	}
}
