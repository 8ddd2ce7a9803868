/*
 * Builds one query URL describing a TV open and passes it to EventLogger.isUrlReachable, ignoring
 * the result. The base address and version come from GameSdkManager by numeric key. The app id,
 * session values from LocalSession, the channel, device identifiers and user agent follow as
 * parameters, then EventLogger.buildPageParams appends its own text. Any exception, including a
 * missing appInfo extra, is caught and printed, so the report is simply dropped.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.content.Context;
import android.content.Intent;

import cn.com.evteria.basetool.utils.DeviceUtils;

import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;
import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import java.net.URLEncoder;

public final class TvOpenReporter extends ServiceTask {

    public TvOpenReporter(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    public final void run() {
        StringBuffer sb;
        MiAppInfo appInfo = (MiAppInfo) intent.getParcelableExtra("appInfo");
        sb = new StringBuffer();
        String userId = null;
        try {
            sb.append(GameSdkManager.getInstance().getString(813749391) + "?");
            sb.append("ac=" + "tvopen");
            // An app id of 0 means unset, so the new app id string is used instead; for example,
            // getAppId() 0 and getNewAppId() "abc" give appid=abc.
            sb.append("&appid=" + (
                    appInfo.getAppId() == 0 ?
                            (appInfo.getNewAppId()) :
                            (appInfo.getAppId() + "")));
            sb.append("&ver=" + URLEncoder.encode(GameSdkManager.getInstance().getString(1382771929), "UTF-8"));

            String sessionId = null;
            LocalSession loginConfig = LocalSession.load();
            // A null session leaves both mid and xmid out of the URL.
            if (loginConfig != null) {
                sessionId = loginConfig.getAccessToken();
                userId = loginConfig.getSignature();
            }
            if (sessionId != null) {
                sb.append("&mid=" + URLEncoder.encode(sessionId, "UTF-8"));
            }
            if (userId != null) {
                // Unlike mid, channelId and ua, the xmid, imei, imsi and macwifi values are
                // appended without URL encoding.
                sb.append("&xmid=" + userId);
            }

            String channelId = ProtocolKeys.CHANNEL_ID;

            sb.append("&channelId=" + URLEncoder.encode(channelId, "UTF-8"));

            String imei = DeviceUtils.getImei(context);
            if (imei != null) {
                sb.append("&imei=" + imei);
            }
            String imsi = DeviceUtils.getImsi(context);
            if (imsi != null) {
                sb.append("&imsi=" + imsi);
            }
            String macWifi = DeviceUtils.getWifiMac(MiGameSDKApplication.getInstance());
            if (macWifi != null) {
                sb.append("&macwifi=" + macWifi);
            }
            String ua = DeviceInfoUtil.getDeviceInfo(context);
            if (ua != null) {
                sb.append("&ua=" + URLEncoder.encode(ua, "UTF-8"));
            }
            // Repeats the same appid choice as above and passes it, with the possibly null imei,
            // to buildPageParams, whose text is appended as is.
            sb.append(EventLogger.buildPageParams(imei, appInfo.getAppId() == 0 ?
                    (appInfo.getNewAppId()) :
                    (appInfo.getAppId() + "")));
            EventLogger.isUrlReachable(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
