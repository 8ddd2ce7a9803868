/*
 * Checked exception carrying only a message; AsyncLoginTask catches it around fetchUserInfo.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

/**
 * The account server did not answer with a usable user info.
 */
public final class UserInfoException extends Exception {

    public UserInfoException(String message) {
        super(message);
    }
}
