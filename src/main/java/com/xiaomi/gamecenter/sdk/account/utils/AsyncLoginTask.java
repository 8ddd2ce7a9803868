/*
 * Runs on its own thread and always ends with exactly one callback. It looks up an account for the
 * activity, asks AccountHelper for a pass token, then calls fetchUserInfo with the account name
 * and that token. A missing step or any caught exception leaves the result null, so the callback
 * cannot tell a missing account from a network or cipher failure.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

import android.accounts.Account;
import android.app.Activity;
import android.util.Log;

import java.io.IOException;

import miui.net.ExtendedAuthToken;
import miui.net.exception.CipherException;

/**
 * Loads the user info of the device's first platform account off the main thread: pass token,
 * then the account server's coreInfo. The callback gets the info, or null on any failure.
 */
final class AsyncLoginTask extends Thread {

    private final Activity activity;
    private final LoginCallback callback;

    AsyncLoginTask(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Starts null so that every early exit below reports null through the same single
        // callback.
        UserInfo userInfo = null;
        Account account = miui.a.a.a(activity);
        if (account != null) {
            // The token is asked for the "passportapi" service, the one coreInfo belongs to.
            ExtendedAuthToken token = AccountHelper.getPassToken(activity, account);
            if (token != null) {
                try {
                    userInfo = AccountHelper.fetchUserInfo(account.name,
                            token.authToken, "passportapi");
                } catch (IOException e) {
                    Log.e("AccountUtils", "fetchUserInfo", e);
                } catch (CipherException e) {
                    Log.e("AccountUtils", "fetchUserInfo", e);
                } catch (UserInfoException e) {
                    Log.e("AccountUtils", "fetchUserInfo", e);
                }
            }
        }
        // When the task is started with start(), this runs on the worker thread, so a callback
        // that touches views must post back to the main thread itself.
        callback.onUserInfo(userInfo);
    }
}
