/*
 * Builds an ApiConnection authenticated with the session's account name and tokens, then fills its
 * request parameters with device, locale, screen, channel and session identifiers taken from
 * DeviceInfo and the session. The DeviceInfo fields are static values read as they stand, so
 * loadDeviceInfo must have run first or they are null or defaults.
 */
package com.xiaomi.payment.data;

public final class ConnectionFactory {

    public static final Connection createConnection(String url, final AccountSession session) {

        Connection connection = new ApiConnection(url, session.getAccountName(), session.getSecurityToken(), session.getServiceToken());
        RequestParams params = connection.getRequestParams();
        {
            // Language and country are read from the default Locale on every call, unlike the
            // other DeviceInfo values, which are cached.
            params.put("la", DeviceInfo.getLanguage());
            params.put("co", DeviceInfo.getCountry());
            params.put("uuid", DeviceInfo.macHash);
            params.put("model", DeviceInfo.model);
            params.put("systemVersion", DeviceInfo.romVersion);
            params.put("package", DeviceInfo.packageName);
            params.put("version", DeviceInfo.versionName);
            params.put("platform", DeviceInfo.platform);
            // String.valueOf turns a null resolution into the text "null" instead of leaving the
            // parameter out.
            params.put("displayResolution", String.valueOf(DeviceInfo.screenResolution));
            params.put("displayDensity", String.valueOf(DeviceInfo.screenDensityDpi));
            // 获取渠道信息
            params.put("apkChannel", DeviceInfo.apkChannel);
            params.put("romChannel", DeviceInfo.romChannel);
        }

        {
            params.put("userId", session.getAccountName());
            params.put("session", session.getSessionId());
            params.put("deviceId", session.getDeviceId());
        }

        return connection;
    }
}
