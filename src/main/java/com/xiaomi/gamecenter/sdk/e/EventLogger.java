/*
 * Builds and sends usage reports. report starts one ReportThread per event; that thread assembles
 * a query URL, adds the randomized hash fragment from buildPageParams, and fires the URL through
 * isUrlReachable. buildReportParams separately packs hashed device identifiers into JSON encoded
 * with EncodeUtils. No report result reaches the caller, and failures are printed or swallowed.
 */
package com.xiaomi.gamecenter.sdk.e;

import android.content.Context;
import android.text.TextUtils;

import cn.com.evteria.basetool.io.HttpClientFactory;
import cn.com.evteria.basetool.utils.DeviceUtils;
import cn.com.evteria.basetool.utils.EncodeUtils;
import cn.com.evteria.basetool.utils.HashUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventLogger {
    private static int randomInt(int i) {
        // Returns a value from 1 to i inclusive; i must be positive, or Random.nextInt throws.
        return new Random().nextInt(i) + 1;
    }

    public static String randomUuid() {
        return HashUtils.hash(UUID.randomUUID().toString().getBytes());
    }

    public static String buildReportParams(Context context) {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put(ProtocolKeys.KEY_PLATFORM, "android");
            String imei = DeviceUtils.getImei(context);
            // Identifiers are hashed with HashUtils before being stored, and each is added only
            // when the device returns a value.
            if (imei != null) {
                jsonobject.put(ProtocolKeys.KEY_IMEI, HashUtils.hash(imei.getBytes()));
            }
            String androidId = DeviceUtils.getAndroidId(context);
            if (androidId != null) {
                jsonobject.put(ProtocolKeys.KEY_ANDROID_ID, HashUtils.hash(androidId.getBytes()));
            }
            String channelId = ProtocolKeys.CHANNEL_ID;
            if (channelId != null) {
                jsonobject.put(ProtocolKeys.KEY_CHANNEL_ID, channelId);
            }
            String deviceSummary = DeviceInfoUtil.getDeviceSummary();
            jsonobject.put(ProtocolKeys.KEY_UA, deviceSummary);
            String wifiMac = DeviceUtils.getWifiMac(context);
            if (wifiMac != null) {
                jsonobject.put(ProtocolKeys.KEY_WIFI_MAC, HashUtils.hash(wifiMac.getBytes()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonobject.toString();
        // A JSONException skips the remaining keys, and whatever was put so far is still encoded.
        return EncodeUtils.encode(json.getBytes());
    }

    public static String buildPageParams(String tag, String appId) {
        String tempStr = "";
        if(!TextUtils.isEmpty(tag)) {
            tempStr = tag;
        }
        // The hashed text is tag + "_" + appId with missing parts left empty, so a null tag and
        // appId "42" give "_42".
        tempStr = tempStr + "_";
        if(!TextUtils.isEmpty(appId)) {
            tempStr = tempStr + appId;
        }
        tempStr = HashUtils.hash(tempStr.getBytes());
        // p1 is a slice of the hash starting at a random offset 1..20 with length 1..(hash length
        // - offset), and p2 records "offset.count"; offset 5 with count 7 gives p2=5.7 and p1 =
        // hash[5..12).
        int offset = randomInt(20);
        int count = randomInt(tempStr.length() - offset);
        String p1 = tempStr.substring(offset, offset + count);
        String p2 = offset + "." + count;
        return "&p1=" + p1 + "&p2=" + p2;
    }


    public static void report(String type, int num, String index, long time, MiAppEntry appEntry, int err) {
        // Each call starts a new thread, so the network request never blocks the caller.
        Thread t = new ReportThread(appEntry, type, num, index, time, err);
        t.start();
    }

    public static void reportWithDefaults(String t, String appId, int num, String index, long time, MiAppEntry appEntry) {
        // appId is not used; the report takes its app id from appEntry, and err is fixed at 0.
        report(t, num, index, time, appEntry, 0);
    }

    /**
     * A blocking GET that serves as the report send; only status 200 gives true, and any exception
     * gives false.
     */
    public static boolean isUrlReachable(String url) {
        boolean result = false;
        HttpClient httpClient = HttpClientFactory.create();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

}
