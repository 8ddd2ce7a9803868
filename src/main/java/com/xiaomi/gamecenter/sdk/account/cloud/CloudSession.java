/*
 * Keeps the cookies for image loads; CloudImageLoader sends the text of getCookieHeader as its
 * Cookie header.
 */
package com.xiaomi.gamecenter.sdk.account.cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cookies sent along with the cloud image requests. A new session holds none.
 */
public final class CloudSession {

    private final Map<String, String> cookies = new LinkedHashMap<String, String>();

    public CloudSession() {
    }

    /**
     * "name=value; name2=value2", or null when the session holds no cookie.
     */
    String getCookieHeader() {
        // Null values are skipped, so a map holding only nulls also gives null.
        return CloudClient.buildCookieHeader(cookies);
    }
}
