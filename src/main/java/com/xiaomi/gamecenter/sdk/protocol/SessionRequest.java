/*
 * Base for requests that carry app identity, a nonce and a timestamp, and are sent as one encoded
 * "p" parameter plus a signature. The constructor adds the nonce and the offset-adjusted time.
 * buildBody wraps the parent's body and signs the path plus body with the request's sign key.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.evteria.basetool.PreferenceStore;
import cn.com.evteria.basetool.utils.EncodeUtils;
import cn.com.evteria.basetool.utils.HashUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.UUID;

abstract class SessionRequest extends BaseRequest {
	/**
	 * Shared by all instances and built on the first construction; if buildAppInfo returns null,
	 * the next construction tries again.
	 */
	protected static AppInfo appInfo;

	public SessionRequest(Context context, RequestSigner signer, MessageMethod method, boolean needStripApp, MiAppEntry appEntry) {
		super(signer, method,appEntry);
		if (appInfo == null) {// 单例
			appInfo = ProtocolUtils.buildAppInfo(context);
		}
		if (!needStripApp) {
			// 随机字段
			this.addParam(ProtocolKeys.lookupKey47,HashUtils.hash(UUID.randomUUID().toString().getBytes()));
		}
		// The "difftime" preference is subtracted from the clock: at 1000000 ms with difftime
		// "250", the time sent is 999750. A non-numeric value makes Long.valueOf throw from the
		// constructor.
		String diffTime = PreferenceStore.getInstance().getString("difftime");
		long currentTime = Calendar.getInstance().getTimeInMillis();
		String time = "";
		if (!TextUtils.isEmpty(diffTime)) {
			time = String.valueOf((currentTime - Long.valueOf(diffTime)));
		} else {
			time = String.valueOf(currentTime);
		}
		addParam(ProtocolKeys.lookupKey64, time);
	}
	
	@Override
	protected String buildBody(){
		 String bodyStr = super.buildBody();
		 // An empty parent body yields an empty string with no "p" or signature part.
		 if(TextUtils.isEmpty(bodyStr)){
			 return "";
		 }
		 StringBuffer buffer = new StringBuffer();
		 buffer.append("p=");
		 try {
			buffer.append(EncodeUtils.encode(bodyStr.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String signature = null;
		String signKey = this.getSignKey();
		try {
			signature = signer.sign((this.getPath() +this.getBody()).getBytes("UTF-8"),signKey);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		buffer.append("&signature="+signature);
		 return buffer.toString();
	 }
}
