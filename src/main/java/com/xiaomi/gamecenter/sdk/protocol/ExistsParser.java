/*
 * Reads an existence flag from a response and accepts it only when a locally computed hash matches
 * the sign field sent in the response.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import cn.com.evteria.basetool.utils.HashUtils;

import org.json.JSONObject;

public class ExistsParser extends ResponseParser {

    public ExistsParser(JSONObject json) {
        super(json);
    }

    private boolean exists;

    @Override
    protected final void parseBody(JSONObject data) {
        if (errcode == 200) {
            boolean newExists = data.optBoolean("isExists");
            String access = data.optString(ProtocolKeys.accessParamKey);
            String remoteSign = data.optString("sign");

            // For errcode 200, isExists true and access "a", the hash input is "<errcode
            // key>=200&isExists=true&<access key>=a&key=<exists sign key>".
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(ProtocolKeys.errcodeKey + "=" + errcode + "&");
            strBuffer.append("isExists=").append(String.valueOf(newExists)).append("&");
            strBuffer.append(ProtocolKeys.accessParamKey + "=").append(access);
            strBuffer.append("&key=" + ProtocolKeys.existsSignKey);
            String temp = strBuffer.toString();
            String localSign = HashUtils.hash(temp.getBytes());
            if (localSign.equals(remoteSign)) {
                exists = newExists;
                return;
            }
        }
        // Both a non-200 code and a sign mismatch leave exists false.
        exists = false;
    }

    public final boolean isExists() {
        return exists;
    }

}
