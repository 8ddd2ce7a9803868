/*
 * Collects stats report parameters and renders them as a query string for the report request.
 * These are the session signature, the SDK version string, the Wi-Fi MAC, a device summary, the
 * channel, the IMEI, the app id and a random slice of a hash of IMEI and app id, plus the event
 * type, time, count and index.
 */
package com.xiaomi.gamecenter.sdk.report;

import android.text.TextUtils;

import cn.com.evteria.basetool.utils.DeviceUtils;
import cn.com.evteria.basetool.utils.HashUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class RequestParams {

	private HashMap params;

	private String clientTag = "tvsdk";

	public static RequestParams create(String type, MiAppEntry appEntry,
			long time, String index, int num) {
		RequestParams requestParams = new RequestParams();
		requestParams.params = new HashMap();
		// Any exception in this block is swallowed and skips the remaining device fields, but
		// type, num, time and index below are still added.
		try {
			MiGameSDKApplication app = MiGameSDKApplication.getInstance();
			LocalSession session = LocalSession.load();
			if (session != null) {
				requestParams.params.put("mid", session.getSignature());
			}
			requestParams.params.put("ver", GameSdkManager.getInstance()
					.getString(1382771929));
			String mac = DeviceUtils.getWifiMac(app);
			if (mac != null) {
				requestParams.params.put("macwifi", mac);
			}
			String ua = DeviceInfoUtil.getDeviceSummary();
			if (ua != null) {
				// Only ua and CID are URL-encoded; other values are stored raw and toString does
				// not encode them.
				ua = URLEncoder.encode(ua, "UTF-8");
				requestParams.params.put("ua", ua);
			}
			String cid = ProtocolKeys.CHANNEL_ID;
			if (cid != null) {
				cid = URLEncoder.encode(cid, "UTF-8");
				requestParams.params.put("CID", cid);
			}
			String imei = DeviceUtils.getImei(app);
			if (!TextUtils.isEmpty(imei)) {
				requestParams.params.put("IMEI", imei);
			}
			else {
				imei = "";
			}
			String appId = "";
			if (appEntry != null) {
				appId = appEntry.getAppId();
				requestParams.params.put("appid", appId);
			}
			// Missing parts stay empty, so with no IMEI and no app entry the hashed input is just
			// "_".
			String key = (imei + "_" + appId);
			key = HashUtils.hash(key.getBytes());
			// The seed is the current time in milliseconds, so two calls within the same
			// millisecond pick the same slice.
			Random rm = new Random(System.currentTimeMillis());
			// p1 is in 1..20 and p2 is in 1..(length - p1). For example, with a 32-character hash,
			// p1=5 and p2=10, p1 is substring(5,15) and p2 is "5.10". If the hash is no longer
			// than p1, nextInt throws, the exception is caught, and p1 and p2 are left out.
			int p1 = rm.nextInt(20) + 1;
			int p2 = rm.nextInt(key.length() - p1) + 1;
			String signKey = key.substring(p1, p1 + p2);
			requestParams.params.put("p1", signKey);
			String offsetAndLength = p1 + "." + p2;
			requestParams.params.put("p2", offsetAndLength);
		} catch (Exception e) {
		}
		requestParams.params.put("type", type);
		if (time > 0) {
			requestParams.params.put("time", "" + time);
		}
		requestParams.params.put("num", "" + num);
		if (!TextUtils.isEmpty(index)) {
			requestParams.params.put("index", index);
		}
		return requestParams;
	}

	@Override
	public final String toString() {
		// The output always starts with "ac=tvsdk". The other pairs follow in HashMap iteration
		// order, which is unspecified, so parameter order can vary.
		StringBuffer st = new StringBuffer();
		st.append("ac" + "=" + clientTag);
		if (params != null) {
			Set set = params.entrySet();
			Iterator itr = set.iterator();
			while (itr.hasNext()) {
				Map.Entry entry = (Map.Entry) itr.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				st.append("&" + key + "=" + value);
			}
		}
		return st.toString();
	}
}
