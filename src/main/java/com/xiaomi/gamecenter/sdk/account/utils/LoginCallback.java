/*
 * One-method interface for handing back a loaded UserInfo; implementations must accept null.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

/**
 * Receives the user info that AccountHelper.startAsync loaded, or null when it could not. It is
 * called on the loading thread.
 */
public interface LoginCallback {
    void onUserInfo(UserInfo userInfo);
}
