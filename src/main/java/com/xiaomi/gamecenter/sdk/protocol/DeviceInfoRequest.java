/*
 * Builds a form request that describes the app and the device: app id, app key, package name,
 * device info, and optional IMEI, IMSI, channel and msName values. Each optional value is added
 * only when its lookup returns non-null, so the parameter list varies by device. The request path
 * is looked up through GameSdkManager by a fixed id.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import cn.com.evteria.basetool.utils.DeviceUtils;

import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;

final class DeviceInfoRequest extends FormRequest {

    @Override
    protected final String getSignKey() {
        // Returns no sign key; what a null key means is decided by FormRequest.
        return null;
    }

    public DeviceInfoRequest(Context context, RequestSigner signer, MessageMethod method,
            MiAppEntry entry) {
        super(context, signer, method, entry);

        addParam(ProtocolKeys.appIdKey, String.valueOf(entry.getAppId()));

        addParam("appKey", String.valueOf(entry.getAppKey()));

        addParam("packageName", entry.getPkgName());

        String imei = DeviceUtils.getImei(context);
        if (imei != null) {
            addParam(ProtocolKeys.imeiKey, imei);
        }

        String imsi = DeviceUtils.getImsi(context);
        if (imsi != null) {
            addParam(ProtocolKeys.imsiKey, imsi);
        }

        String channelCode = ProtocolKeys.channelCode;
        if (channelCode != null) {
            addParam(ProtocolKeys.channelKey, channelCode);
        }

        // Device info is added unconditionally, unlike the optional identifiers around it.
        addParam(ProtocolKeys.deviceInfoKey, DeviceInfoUtil.getDeviceInfo(context));

        String msName = DeviceUtils.getMsName(context);
        if (msName != null) {
            addParam(ProtocolKeys.msNameKey, msName);
        }
    }

    @Override
    protected final String getPath() {
        return GameSdkManager.getInstance().getString(1052491475);
    }

}
