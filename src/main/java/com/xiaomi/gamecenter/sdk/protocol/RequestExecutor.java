/*
 * Sends a BaseRequest over HTTP and turns the reply into a ResponseParser subclass chosen by the
 * caller. execute calls fetchBytes to build the URL and encoded body and run the call. It then
 * unwraps the reply by request type: plain JSON for form requests; Base64-decoded, decrypted and
 * signature-checked JSON for session-signed requests; and a URL-encoded "ret" field otherwise.
 * buildResponse instantiates the response class reflectively from responseClass, which execute
 * stores on the instance beforehand.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.evteria.basetool.io.HttpExecutor;
import cn.com.evteria.basetool.io.HttpResult;
import cn.com.evteria.basetool.io.QHttpRequest;
import cn.com.evteria.basetool.io.QHttpRequest.RequestMethod;
import cn.com.evteria.basetool.log.Logger;
import cn.com.evteria.basetool.utils.CipherUtils;

import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;
import com.xiaomi.gamecenter.sdk.e.EventLogger;

import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

class RequestExecutor {
	private Context context;
	Class<?> responseClass;

	private RequestSigner signer;
	private String baseUrl;
	private byte[] extraBytes;
	
	/**
	 * The signer's host becomes the base URL; a null signer or host is rejected with
	 * IllegalArgumentException.
	 */
	public RequestExecutor(Context context, byte[] extraBytes, RequestSigner signer) {
		this.context = context;
		if (signer == null || signer.getHost() == null)
			throw new IllegalArgumentException();
		this.signer = signer;
		this.baseUrl = signer.getHost();
		this.extraBytes = extraBytes;
	}

	private static JSONObject parseJson(String json) {
		JSONObject result = null;
		try {
			result = new JSONObject(json);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Walks the superclass chain by identity, so interfaces never match; a null class or
	 * superclass gives false.
	 */
	private static boolean isAssignable(Class<?> classz, Class<?> superClass) {
		if (superClass != null) {
			while (classz != null) {
				if (classz == superClass) {
					return true;
				}
				classz = classz.getSuperclass();
			}
		}
		return false;
	}

  /**
   * Counts execute calls for the life of the instance and is never reset, so the third and later
   * calls return null without any network traffic.
   */
  private int attemptCount;

	public ResponseParser execute(BaseRequest request, Class<?> responseClass) {
    attemptCount++;
    if (attemptCount > 2) {
      return null;
    }
    ResponseParser response = null;
    if (isAssignable(responseClass, ResponseParser.class) == false) {
      return response;
    }
    this.responseClass = responseClass;
    JSONObject respDataObj = null;
    byte[] respBytes = fetchBytes(request);
    if (respBytes == null) {
      return response;
    }
    String dataStr = null;
    try {
      dataStr = new String(respBytes, "UTF-8");
    } catch (Exception e) {
      return response;
    }
    if (TextUtils.isEmpty(dataStr)) {
      return response;
    }

    Class<?> reqClass = request.getClass();
    // Form requests take the raw body as JSON. If it fails to parse, the null JSON makes
    // buildResponse's put throw, and that method's catch returns null.
    if (isAssignable(reqClass, FormRequest.class)) {
      respDataObj = parseJson(dataStr);
      response = this.buildResponse(respDataObj, false);
    } else if (isAssignable(reqClass, SessionSignedRequest.class)) {
      // Any occurrence of "error=40" marks an expired session. Only the four listed request types
      // then get a response, built from empty JSON with the expired flag; other session-signed
      // types return null.
      if (dataStr.indexOf("error=40") >= 0) {
        if (isAssignable(reqClass, AppInfoRequest.class)
            || isAssignable(reqClass, UserInfoRequest.class)
            || isAssignable(reqClass, OrderRequest.class)
            || isAssignable(reqClass, ProfileRequest.class)) {
          respDataObj = new JSONObject();
          response = this.buildResponse(respDataObj, true);
        }
      } else {
        LocalSession session = LocalSession.load();
        byte[] b = Base64.decode(dataStr, Base64.URL_SAFE);
        Log.e("back response", new String(b));
        try {
          b = CipherUtils.decrypt(b, CipherUtils.toKey(session.nonce));
        } catch (Exception e) {
          e.printStackTrace();
          return response;
        }
        String sign = null;
        byte[] signedBody = null;
        String bodyStr = null;
        try {
          bodyStr = new String(b, "UTF-8");
          JSONObject json = new JSONObject(bodyStr);
          String retStr = json.getString("ret");
          // The decrypted JSON carries the URL-encoded payload in "ret" and its signature in
          // "serverSign".
          sign = json.getString("serverSign");
          bodyStr = URLDecoder.decode(retStr);
          String path = request.getPath();
          // The signed text is the path, access token, user id, request body and decoded payload
          // joined in this order; changing the order or any part breaks verification.
          StringBuffer sb = new StringBuffer();
          sb.append(path).append(session.accessToken).append(session.userId)
              .append(request.getBody()).append(bodyStr);
          signedBody = sb.toString().getBytes("UTF-8");
        } catch (Exception e) {
          return response;
        }
        if (!DeviceInfoUtil.verifySignature(signedBody, sign)) {
          Logger.debug("Signature Error");
          return response;
        }
        respDataObj = parseJson(bodyStr);
        if (respDataObj != null) {
          response = this.buildResponse(respDataObj, false);
        }
      }
    } else {
      // Other requests expect JSON whose "ret" string is URL-encoded JSON; a missing or malformed
      // field returns null.
      JSONObject json = parseJson(dataStr);
      if (json == null) {
        return response;
      }
      String dataString = null;
      try {
        dataString = json.getString("ret");
        dataString = URLDecoder.decode(dataString);
        respDataObj = new JSONObject(dataString);
      } catch (Exception e) {
        e.printStackTrace();
        return response;
      }
      if (respDataObj != null) {
        response = this.buildResponse(respDataObj, false);
      }
    }
    return response;
  }

	/**
	 * Needs a public constructor taking a JSONObject. The sessionExpired flag is written into the
	 * JSON under ProtocolKeys.lookupKey129 before construction, so the parser can read it. Expired
	 * replies are parsed leniently and others strictly; any failure returns null.
	 */
	protected ResponseParser buildResponse(JSONObject json, boolean sessionExpired) {
		ResponseParser returnValue = null;
		if (responseClass == null) {
			return null;
		}
		try {
			Constructor<?> constructor = responseClass.getConstructor(JSONObject.class);
			json.put(ProtocolKeys.lookupKey129, sessionExpired);
			returnValue = (ResponseParser) constructor
					.newInstance(new Object[] { json });
			if (sessionExpired) {
				returnValue.parseResponseLenient();
			} else {
				returnValue.parseResponse();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return returnValue;
	}

	protected final byte[] fetchBytes(BaseRequest r) {
		String requestUrl;
		byte[] body = null;
		// Trims one trailing slash from the stored base URL, and the change persists for later
		// calls.
		if (baseUrl.endsWith("/")) {
			baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
		}

		StringBuilder sb = new StringBuilder();
		String path = r.getPath();
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		// For GET, the built body becomes the query string: base "h" and path "p" give "h/p?"
		// followed by the body.
		if (r.method == MessageMethod.GET) {
			if (!path.endsWith("?")) {
				path = path + "?";
			}

			requestUrl = sb.append(baseUrl).append(path)
					.append(r.buildBody()).toString();
		} else {
			requestUrl = sb.append(baseUrl).append(path).toString();
		}
		// Non-GET bodies are UTF-8 bytes passed through signer.encode, with extraBytes appended
		// when present; an exception here returns null before any call is made.
		if (r.method != MessageMethod.GET) {
			try {
				String bodyString = r.buildBody();
				byte[] bcBody = bodyString.getBytes("UTF-8");
				body = signer.encode(bcBody);
				if (extraBytes != null) {
					byte[] resultBody = new byte[body.length
							+ extraBytes.length];
					System.arraycopy(body, 0, resultBody, 0, body.length);
					System.arraycopy(extraBytes, 0, resultBody, body.length,
							extraBytes.length);
					body = resultBody;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
		
		// Only MessageMethod.POST is sent as POST; every other method goes as GET.
		QHttpRequest httpRequest = QHttpRequest.create(requestUrl,
				r.method == MessageMethod.POST ? RequestMethod.POST : RequestMethod.GET,
				body == null ? null : new String(body, StandardCharsets.UTF_8), null, r.isSigned());
		httpRequest.addHeader("UserAgent", DeviceInfoUtil.getDeviceSummary());
		httpRequest.addHeader("cookies", EventLogger.buildReportParams(context));
		HttpResult httpResponse = HttpExecutor.execute(context,httpRequest);
		byte[] bytes = null;
		
		// Anything but status 200 with a non-empty payload yields null, which execute treats as
		// failure.
		if (httpResponse != null && httpResponse.getStatusCode() == 200
				&& httpResponse.getData().length > 0) {
			bytes = httpResponse.getData();
		}  else {
			return null;
		}
		return bytes;
	}
	
	
}
