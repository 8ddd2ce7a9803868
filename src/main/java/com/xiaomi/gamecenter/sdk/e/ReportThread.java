/*
 * Sends one usage event from a background thread. run builds a GET URL from a base address taken
 * from GameSdkManager, adds query fields for session, SDK version, app, device, carrier and event
 * data, and requests it through EventLogger.isUrlReachable. Optional fields are left out on these
 * values: num of -1, a negative time, an empty index, err of 0. Any exception while building or
 * sending is printed and the event is dropped.
 */
package com.xiaomi.gamecenter.sdk.e;

import android.text.TextUtils;

import cn.com.evteria.basetool.utils.DeviceUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.MiGameSDKApplication;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import java.net.URLEncoder;

final class ReportThread extends Thread  {

    final String type;
    final int num;
    final String index;
    final long time;
    final MiAppEntry entry;
    final int err;

    ReportThread(MiAppEntry entry, String type, int num, String index, long time, int err) {

        this.entry = entry;
        this.type = type;
        this.num = num;
        this.index = index;
        this.time = time;
        this.err = err;
    }

    @Override
    public final void run() {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(GameSdkManager.getInstance().getString(2019872922));
            sb.append("?ac=tvsdk");
            LocalSession session = LocalSession.load();
            // The mid field is present only when a saved local session loads.
            if (session !=null) {
                sb.append("&mid=" + session.getSignature());
            }
            sb.append("&ver=" + GameSdkManager.getInstance().getString(1382771929));
            if (entry != null) {
                sb.append("&appid=" + entry.getAppId());
            }

            String imeiString = DeviceUtils.getImei(MiGameSDKApplication.getInstance());
            // The IMEI goes into the URL as is, and also seeds buildPageParams, which hashes it
            // together with the app id.
            sb.append("&IMEI=" + imeiString);

            // Channel, user agent and carrier are URL-encoded as UTF-8; type, index and the
            // numeric fields are appended as given.
            sb.append("&CID=" + URLEncoder.encode(ProtocolKeys.CHANNEL_ID, "UTF-8"));

            sb.append("&type=" + type);

            String userAgent = DeviceInfoUtil.getDeviceSummary();
            if (userAgent != null) {
                sb.append("&ua=" + URLEncoder.encode(userAgent, "UTF-8"));
            }

            if (num != -1) {
                sb.append("&num=" + num);
            }

            if (!TextUtils.isEmpty(index)) {
                sb.append("&index=" + index);
            }

            sb.append(EventLogger.buildPageParams(imeiString, entry != null ? entry.getAppId() : null));

            if (time > -1) {
                sb.append("&time=" + time);
            }

            String operatorName = DeviceUtils.getCarrierInfo(MiGameSDKApplication.getInstance());
            if (!TextUtils.isEmpty(operatorName)) {
                sb.append("&carrier=" + URLEncoder.encode(operatorName, "UTF-8"));
            }

            String simSerialNumber = DeviceUtils.getSimSerialNumber(MiGameSDKApplication.getInstance());
            if (!TextUtils.isEmpty(simSerialNumber)) {
                // For the SIM serial only a flag is sent, never its value.
                sb.append("&3gmac=1");
            }

            String macwifi = DeviceUtils.getWifiMac(MiGameSDKApplication.getInstance());
            if(macwifi!=null){
                sb.append("&macwifi=" + macwifi);
            }

            if (err != 0) {
                sb.append("&err=" + err);
            }
            // The HTTP status is ignored, since requesting the URL is the whole report.
            EventLogger.isUrlReachable(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
