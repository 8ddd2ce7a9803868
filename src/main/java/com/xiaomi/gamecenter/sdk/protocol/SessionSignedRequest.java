/*
 * Builds parameters and an encrypted body for requests tied to the stored session. The constructor
 * loads LocalSession and fills the inherited params list with session, account and device values.
 * buildBody later turns that list into JSON, encrypts it with a key made from the session nonce,
 * and appends access token, user id, the encoded cipher text and a signature over the plain JSON.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.evteria.basetool.utils.CipherUtils;
import cn.com.evteria.basetool.utils.DeviceUtils;
import cn.com.evteria.basetool.utils.EncodeUtils;

import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Base of the requests that need the stored session: the body is encrypted with the session's nonce
 * and signed with appKey&sessionKey, and RequestExecutor checks the answer's server signature.
 */
abstract class SessionSignedRequest extends SessionRequest {
	protected LocalSession serviceToken;

	public SessionSignedRequest(Context context, RequestSigner signer, MessageMethod method, MiAppEntry appEntry) {
		super(context, signer, method, true,appEntry);
		
		serviceToken = LocalSession.load();
		// With no stored session there is nothing to encrypt or sign with, so construction fails
		// at once.
		if (serviceToken == null) {
			throw new IllegalArgumentException("ServiceToken is Null");
		}
		addParam(ProtocolKeys.lookupKey19, serviceToken.userId);
		addParam(ProtocolKeys.lookupKey21, serviceToken.accessToken);
		// The account uid is optional; when the entry has no account the key is left out instead
		// of being sent empty.
		if(appEntry.getAccount()!=null){
			addParam(ProtocolKeys.lookupKey81, String.valueOf(appEntry.getAccount().getUid()));
		}
		addParam(ProtocolKeys.lookupKey31, ProtocolKeys.lookupKey54);
		addParam(ProtocolKeys.lookupKey141, "android");
		
		String xiaomiKey = ProtocolKeys.lookupKey107;
		// Each device value is added only when its lookup returns non-null, so a missing value
		// drops the key entirely; deviceId is reused for all three lookups.
		String deviceId = DeviceUtils.getImei(context);
		if (deviceId != null) {
			addParam(ProtocolKeys.lookupKey82, deviceId);
		}
		deviceId = DeviceUtils.getAndroidId(context);
		if (deviceId != null) {
			addParam(ProtocolKeys.lookupKey83, deviceId);
		}
		if (xiaomiKey != null) {
			addParam(ProtocolKeys.lookupKey30, xiaomiKey);
		}
		addParam(ProtocolKeys.lookupKey84, DeviceInfoUtil.getDeviceInfo(context));
		
		deviceId = DeviceUtils.getWifiMac(context);
		if (deviceId != null) {
			addParam(ProtocolKeys.lookupKey86, deviceId);
		}
	}
	
	@Override
	protected String getSignKey() {
		// Joins the app key and session key with "&": app key "a1" and session key "s9" give
		// "a1&s9".
		StringBuffer buffer = new StringBuffer();
		buffer.append(entry.getAppKey());
		buffer.append("&");
		buffer.append(serviceToken.sessionKey);
		return buffer.toString();
	}
	 
	 @Override
	 protected String buildBody(){
		 String bodyStr = null;
		 try {
			 JSONObject jo = new JSONObject();
			 for(Iterator<RequestParam> it = this.params.iterator();it.hasNext();){
				 RequestParam param = it.next();
				 // pageSize and currentPage go into the JSON as numbers and all others as strings;
				 // non-numeric text for them makes parseInt throw, bodyStr stays null and the
				 // method returns "".
				 if(param.getName().equals("pageSize")||param.getName().equals("currentPage")){
					 jo.put(param.getName(), Integer.parseInt(param.getText()));
				 }else{
					 jo.put(param.getName(), param.getText());
				 }
			 }
			 bodyStr = jo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(bodyStr)){
			return "";
		}
		// bodyText keeps the plain JSON because the signature is computed over it, not over the
		// cipher text.
		bodyText = new String(bodyStr);
		byte[] secretKey = CipherUtils.toKey(serviceToken.nonce);
		byte[] bytes = null;
		try {
			bytes = CipherUtils.encrypt(bodyStr, secretKey);
			bodyStr = EncodeUtils.encode(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		StringBuffer buffer = new StringBuffer();
		String accessTokenKey = ProtocolKeys.lookupKey21;
		// The result has the form accessKey=token&userKey=id&p=cipher&signature=sig, with both key
		// names taken from ProtocolKeys.
		buffer.append(accessTokenKey + "=" + serviceToken.accessToken).append("&");
		buffer.append(ProtocolKeys.lookupKey19 + "=" + serviceToken.userId);
		buffer.append("&p="+bodyStr);
		String signature = null;
		
		String signKey = this.getSignKey();
		try {
			// The signed input is path, accessToken, userId and plain JSON concatenated in that
			// order as UTF-8 bytes, keyed with getSignKey(); changing the order or any piece
			// changes the signature.
			signature = signer.sign((this.getPath() + serviceToken.accessToken+serviceToken.userId+bodyText).getBytes("UTF-8"),signKey);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buffer.append("&signature="+signature);
		
		return buffer.toString();
	 }
}
