/*
 * Executes signed requests whose replies are URL-safe Base64 JSON with errcode, errorMsg, data and
 * sign fields. It replaces the base execute flow and so skips its attempt counter. After
 * fetchBytes it verifies an HMAC over the sorted fields, decrypts data with a fixed key, and puts
 * the decoded object back under "data" before calling buildResponse.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.evteria.basetool.log.Logger;
import cn.com.evteria.basetool.utils.CipherUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SignedRequestExecutor extends RequestExecutor {

	public SignedRequestExecutor(Context context, byte[] extraBytes, RequestSigner signer) {
		super(context, null, signer);
	}

	@Override
	public final ResponseParser execute(BaseRequest request, Class<?> responseClass) {
		ResponseParser response = null;
		MiAppEntry appEntry = request.entry;
		if (appEntry != null) {
			Logger.debug("MiGameSDK", "pkgName[" + appEntry.getPkgName() + "],appId["+appEntry.getAppId()+"]");
		}
		this.responseClass = responseClass;
		JSONObject respDataObject = null; 
		byte[] respDataBuffer = fetchBytes(request);
		if (respDataBuffer == null) {
			return response;
		}
		String dataString = null;
		try {
			dataString = new String(respDataBuffer, "UTF-8");
		} catch (Exception e) {
			return response;
		}
		if (TextUtils.isEmpty(dataString)) {
			return response;
		}
		// An "error=40" anywhere in the reply means an expired session; the response is built from
		// empty JSON with the expired flag, and no decoding is done.
		if (dataString.indexOf("error=40") >= 0) {
			respDataObject = new JSONObject();
			response = this.buildResponse(respDataObject, true);
			return response;
		}

		byte[] decoded = null;
		try {
			decoded = Base64.decode(dataString, Base64.URL_SAFE);
		} catch (Exception e) {
			e.printStackTrace();
			return response;
		}
		try {
			dataString = new String(decoded, "UTF-8");
		} catch (Exception e) {
			return response;
		}
		JSONObject resultJo = null;
		int errcode = 0;
		String errorMsg = "";
		String data = "";
		String sign = "";
		try {
			resultJo = new JSONObject(dataString);
			// optInt gives 0 when errcode is missing. Such replies, and any non-200 code, go to
			// buildResponse as they are, with no signature check or decryption.
			errcode = resultJo.optInt("errcode");
			if (errcode != 200) {
				return this.buildResponse(resultJo, false);
			}
			errorMsg = resultJo.optString("errorMsg");
			data = resultJo.optString("data");
			sign = resultJo.optString("sign");
		} catch (Exception e) {
			e.printStackTrace();
			return response;
		}

		try {
			// The HMAC input is the four fields sorted by name, for example
			// data=X&errcode=200&errorMsg=&uri=/p, keyed with the request's sign key; a mismatch
			// returns null.
			List<RequestParam> pairs = new ArrayList<RequestParam>(4);
			pairs.add(new RequestParam("data", data));
			pairs.add(new RequestParam("errcode", errcode + ""));
			pairs.add(new RequestParam("errorMsg", errorMsg));
			pairs.add(new RequestParam("uri", request.getPath()));
			String raw = ProtocolUtils.joinSortedParams(pairs);
			String hmacResult = HmacUtil.hmacBytesToString(raw.getBytes(),request.getSignKey());
			if (!hmacResult.equals(sign)) {
				return response;
			}
			String decode = new String(CipherUtils.decrypt(Base64.decode(data, Base64.URL_SAFE),
					CipherUtils.toKey(ProtocolKeys.lookupKey169)), "UTF-8");
			JSONObject decodeObject = new JSONObject(decode);
			resultJo.remove("data");
			resultJo.put("data", decodeObject);
			respDataObject = resultJo;
		} catch (Exception e) {
			return response;
		}
		if (respDataObject != null) {
			response = this.buildResponse(respDataObject, false);
		}
		return response;
	}

	@Override
	protected final ResponseParser buildResponse(JSONObject json, boolean sessionExpired) {
		ResponseParser returnValue = null;
		if (this.responseClass == null) {
			return null;
		}
		try {
			Constructor<?> constructor = this.responseClass
					.getConstructor(JSONObject.class);
			json.put(ProtocolKeys.lookupKey129, sessionExpired);
			returnValue = (ResponseParser) constructor
					.newInstance(new Object[] { json });
			returnValue.parseResponseLenient();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return returnValue;
	}

	
}
