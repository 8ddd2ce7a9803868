package com.xiaomi.gamecenter.sdk.service;

import android.content.Context;
import android.content.Intent;

import cn.com.evteria.basetool.utils.DeviceInfo;

import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.utils.ChannelUtils;
import com.xiaomi.gamecenter.sdk.utils.UserAgentProvider;
import com.xiaomi.gamecenter.sdk.ConfigManager;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.protocol.LoginConfig;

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
            sb.append(ConfigManager.getInstance().getConfig(813749391) + "?");
            sb.append("ac=" + "tvopen");
            sb.append("&appid=" + (
                    appInfo.getAppId() == 0 ?
                            (appInfo.getNewAppId()) :
                            (appInfo.getAppId() + "")));
            sb.append("&ver=" + URLEncoder.encode(ConfigManager.getInstance().getConfig(1382771929), "UTF-8"));

            String sessionId = null;
            LoginConfig loginConfig = LoginConfig.getInstance();
            if (loginConfig != null) {
                sessionId = loginConfig.getSessionId();
                userId = loginConfig.getUserId();
            }
            if (sessionId != null) {
                sb.append("&mid=" + URLEncoder.encode(sessionId, "UTF-8"));
            }
            if (userId != null) {
                sb.append("&xmid=" + userId);
            }

            String channelId = ChannelUtils.getChannelId();

            sb.append("&channelId=" + URLEncoder.encode(channelId, "UTF-8"));

            String imei = DeviceInfo.getImei(context);
            if (imei != null) {
                sb.append("&imei=" + imei);
            }
            String imsi = DeviceInfo.getImsi(context);
            if (imsi != null) {
                sb.append("&imsi=" + imsi);
            }
            String macWifi = DeviceInfo.getWifiMac(MiGameSDKApplication.getInstance());
            if (macWifi != null) {
                sb.append("&macwifi=" + macWifi);
            }
            String ua = UserAgentProvider.getUserAgent(context);
            if (ua != null) {
                sb.append("&ua=" + URLEncoder.encode(ua, "UTF-8"));
            }
            sb.append(ChannelUtils.buildSignParams(imei, appInfo.getAppId() == 0 ?
                    (appInfo.getNewAppId()) :
                    (appInfo.getAppId() + "")));
            ChannelUtils.sendRequest(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
