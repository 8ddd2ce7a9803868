/*
 * Copies payment parameters from a reply's data object into fields; only codeUrl has a getter.
 */
package com.xiaomi.gamecenter.sdk.protocol.wechat;

import org.json.JSONObject;

public final class WechatPayInfo {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String packageValue;
	private String timestamp;

	private String sign;
	private String nonceStr;
	private String codeUrl;
	private String errorMsg;
	private int errcode;

	/**
	 * json must be non-null. The inner keys are lowercase (appid, partnerid, noncestr) except
	 * codeUrl. An absent or empty data object leaves every data field null, while a present one
	 * turns missing keys into empty strings.
	 */
	public WechatPayInfo(JSONObject json) {
		this.errcode = json.optInt("errcode");
		this.errorMsg = json.optString("errorMsg");

		JSONObject data = json.optJSONObject("data");
		if ((data != null) && (data.length() > 0)) {
			this.appId = data.optString("appid");
			this.partnerId = data.optString("partnerid");
			this.prepayId = data.optString("prepayid");
			this.packageValue = data.optString("package");
			this.timestamp = data.optString("timestamp");
			this.sign = data.optString("sign");
			this.nonceStr = data.optString("noncestr");
			this.codeUrl = data.optString("codeUrl");
		}
	}

	public final String getCodeUrl() {
		return this.codeUrl;
	}
}
