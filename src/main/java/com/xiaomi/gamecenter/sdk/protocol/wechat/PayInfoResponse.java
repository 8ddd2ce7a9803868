/*
 * Parses a payment-info reply into a WechatPayInfo when the inherited errcode is 200. Any other
 * code, or any exception while building it, leaves getPayInfo returning null.
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import com.xiaomi.gamecenter.sdk.protocol.ResponseParser;

import org.json.JSONObject;

public class PayInfoResponse extends ResponseParser {
	private WechatPayInfo payInfo;

	public PayInfoResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected final void parseBody(JSONObject json) {
		if (this.errcode == 200) {
			try {
				this.payInfo = new WechatPayInfo(json);
			} catch (Exception ex) {
				this.payInfo = null;
				ex.printStackTrace();
			}
		}
	}

	public final WechatPayInfo getPayInfo() {
		return this.payInfo;
	}
}
