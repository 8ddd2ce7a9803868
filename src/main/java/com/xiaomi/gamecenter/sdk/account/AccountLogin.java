/*
 * Runs a blocking login: it clears the previous login state, opens the login page with the
 * caller's options and waits on a private lock until the page's callback wakes it. The outcome is
 * then read from the shared DataAction and recorded in the static loggedIn flag. It is reported
 * with the elapsed time, and on success a SessionSyncThread is started.
 */
package com.xiaomi.gamecenter.sdk.account;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ActionWaiter;
import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewForLogin;

public final class AccountLogin {

    /**
     * Static and shared by all callers; it is set false at the start of each login and true only
     * when the result code is 0.
     */
    public static boolean loggedIn = false;
    public static long loginStartTime;
    public static String lastTag;

    private static LoginResult createLoginResult(int code, MiAccountInfo info) {
        return new LoginResult(code, info);
    }

    public static LoginResult login(Context context, MiAppEntry appEntry, boolean verfiyToken, boolean isResetSystemAuth) {
        // A null entry returns -102 before any event is reported or any state is changed.
        if (appEntry == null) {
            return createLoginResult(-102, null);
        }
        // This start event carries the tag of the previous login, which is null on the first call;
        // the new tag made next is used for this login's result events.
        EventLogger.reportWithDefaults("login", "1", 2, lastTag, 0L, appEntry);
        lastTag = EventLogger.randomUuid();
        loginStartTime = System.currentTimeMillis();
        loggedIn = false;
        appEntry.setAccount(null);
        byte lock[] = new byte[0];
        DataAction action = new DataAction();
        action.extras.putBoolean("verfiyToken", verfiyToken);
        action.extras.putBoolean("isResetSystemAuth", isResetSystemAuth);
        action.extras.putLong("startTime", loginStartTime);
        // Blocks until the login page reports back through the callback. The page starts inside
        // the lock, so the callback cannot notify before the wait begins.
        synchronized (lock) {
            ActionTransfor.startTransfer(context, ViewForLogin.class, action, new ActionWaiter(action, lock), true, appEntry);
            try {
                lock.wait();
            } catch (Exception ignored) {
            }
        }
        MiAccountInfo info = (MiAccountInfo) action.extras.getParcelable("account");
        loggedIn = action.resultCode == 0;
        // Example: if the page answers 3,000 ms after loginStartTime, the reported useTime is
        // 3000.
        long useTime = System.currentTimeMillis() - loginStartTime;
        if (action.resultCode == 0) {
            new SessionSyncThread(context, appEntry).start();
            EventLogger.reportWithDefaults("login", "1", 0, lastTag, useTime, appEntry);
        } else {
            EventLogger.reportWithDefaults("login", "0", 1, lastTag, useTime, appEntry);
        }

        return createLoginResult(action.resultCode, info);
    }
}
