/*
 * Holds a user id and token parsed from one comma-separated string. Equality is by value over both
 * fields, and null fields are allowed and compare equal to each other.
 */
package com.xiaomi.gamecenter.sdk.account;

import android.text.TextUtils;

public final class ServiceTokenPair {

    public final String userId;
    public final String token;

    private ServiceTokenPair(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /**
     * Example: "42,abc" gives userId "42" and token "abc". "a,b,c", "42" and "42," (split drops
     * the trailing empty part) all give null, as do null and empty input.
     */
    public static ServiceTokenPair parse(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] parts = str.split(",");
            if (parts.length == 2) {
                return new ServiceTokenPair(parts[0], parts[1]);
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ServiceTokenPair serviceTokenPair = (ServiceTokenPair) o;

        if (userId != null ? !userId.equals(serviceTokenPair.userId) : serviceTokenPair.userId != null)
            return false;
        return token != null ? token.equals(serviceTokenPair.token) : serviceTokenPair.token == null;
    }

    @Override
    public int hashCode() {
        int h = userId != null ? userId.hashCode() : 0;
        h = 31 * h + (token != null ? token.hashCode() : 0);
        return h;
    }
}
