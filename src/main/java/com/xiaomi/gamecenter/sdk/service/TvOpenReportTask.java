/*
 * Builds a "tvopen" report URL from the app info in the intent, the saved session and device
 * identifiers, then passes it to EventLogger.isUrlReachable. Any exception, including a missing
 * "appInfo" extra, is caught and printed, and no report is passed on.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.content.Context;
import android.content.Intent;

import cn.com.evteria.basetool.utils.DeviceUtils;

import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;
import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;

import java.net.URLEncoder;

public final class TvOpenReportTask extends ServiceTask {
	public TvOpenReportTask(Intent intent, Context context) {
		super(intent, context);
	}

	@Override
	public void run() {
		MiAppInfo info = (MiAppInfo) intent.getParcelableExtra("appInfo");
		StringBuffer buffer = new StringBuffer();
		try {
			// The base address is the string GameSdkManager returns for this id. Every parameter
			// after it is joined with "&".
			buffer.append(GameSdkManager.getInstance().getString(813749391)
					+ "?");
			buffer.append("ac=tvopen");
			String oldAppId = info.getAppId() + "";
			// An appId of 0 sends getNewAppId() instead; any other value is sent as text, so appId
			// 123 gives appid=123.
			buffer.append("&appid=" + (info.getAppId() == 0 ? info.getNewAppId() : oldAppId));
			buffer.append("&ver="
					+ URLEncoder.encode(GameSdkManager.getInstance().getString(
							1382771929), "UTF-8"));
			LocalSession session = LocalSession.load();
			String token = null;
			String signature = null;
			if (session != null) {
				token = session.getAccessToken();
				signature = session.getSignature();
			}
			// The token, channel id and user agent are URL-encoded, but the signature, IMEI, IMSI
			// and Wi-Fi MAC are appended as returned. Each optional value is skipped when null.
			if (token != null)
				buffer.append("&mid=" + URLEncoder.encode(token, "UTF-8"));
			if (signature != null)
				buffer.append("&xmid=" + signature);
			buffer.append("&channelId="
					+ URLEncoder.encode(ProtocolKeys.CHANNEL_ID, "UTF-8"));
			String imei = DeviceUtils.getImei(context);
			if (imei != null)
				buffer.append("&imei=" + imei);
			String imsi = DeviceUtils.getImsi(context);
			if (imsi != null)
				buffer.append("&imsi=" + imsi);
			String macwifi = DeviceUtils.getWifiMac(MiGameSDKApplication.getInstance());
			if (macwifi != null)
				buffer.append("&macwifi=" + macwifi);
			String userAgent = DeviceInfoUtil.getDeviceInfo(context);
			if (userAgent != null)
				buffer.append("&ua=" + URLEncoder.encode(userAgent, "UTF-8"));
			// Uses the same appid choice as above, together with the IMEI, for the page
			// parameters.
			buffer.append(EventLogger.buildPageParams(imei, info.getAppId() == 0 ? info.getNewAppId() : oldAppId));
			EventLogger.isUrlReachable(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
