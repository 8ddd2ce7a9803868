/*
 * Robolectric tests of the service's background work, each on a fresh GameHost already connected
 * as the known app. They poll host.run in short steps until StubServer, the file system or the
 * session shows the expected effect. A bounded loop count makes a missing effect fail the
 * assertion instead of hanging. downloadUpgrade puts an upgrade on the server and brings up Wi-Fi
 * so the service fetches it. The login test then answers the upgrade dialog through a User
 * callback.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;

import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.service.SystemInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs of the background service: the open-app report, the upgrade download, the account-change cleanup. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {
    GameHost host;

    @Before
    public void setUp() throws Exception {
        // true routes calls through the proxy, as a separate game process would; connect(null)
        // connects without an account and registers the callback, which later calls need.
        host = new GameHost(true);
        host.connect(null);
    }

    @Test
    public void openAppReportReachesTheReportHost() throws Exception {
        host.sdk.openAppReport(ConnectJobTest.app(ConnectJobTest.APP_ID, ConnectJobTest.APP_KEY, null), "sign");
        // At most 50 runs of about 100 ms, stopping once the report arrives; the assertion message
        // lists every report received.
        for (int i = 0; i < 50 && !host.server.reports().contains("tvopen"); i++) {
            host.run(100, GameHost.WAIT);
        }
        assertTrue(host.server.reports().toString(), host.server.reports().contains("tvopen"));
    }

    /** The start-up's device facts see a debuggable app that is no system app as debuggable. */
    @Test
    public void debuggableAppIsSeenAsDebuggable() {
        // Assigning the flags also clears FLAG_SYSTEM, so the app is debuggable and not a system
        // app; initialize runs again to read the new flags.
        host.app.getApplicationInfo().flags = ApplicationInfo.FLAG_DEBUGGABLE;
        SystemInfo.initialize(host.app);
        assertTrue(SystemInfo.debuggable);
    }

    void onWifi() {
        // The shadow's active network becomes a connected Wi-Fi network, so network-type checks in
        // the service see Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    File downloadUpgrade(boolean forced) throws Exception {
        // The APK is read from upgrade.apk under the stub.dir property, default target; a missing
        // file throws here.
        byte[] apk = Files.readAllBytes(new File(System.getProperty("stub.dir", "target"), "upgrade.apk").toPath());
        host.server.setUpgrade(host.app.getPackageName(), 999, "9.9", forced, "新版本", apk);
        onWifi();
        // Broadcast only after onWifi, so receivers that react to it already see the Wi-Fi
        // network.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The upgradefile record in the files directory marks a finished download; callers assert
        // on the returned file after up to 100 steps.
        File record = new File(host.app.getFilesDir(), "upgradefile");
        for (int i = 0; i < 100 && !record.exists(); i++) {
            host.run(100, GameHost.WAIT);
        }
        return record;
    }

    /** Later on an optional upgrade lets the login go on; a forced one that is put off refuses it. */
    @Test
    public void downloadedUpgradeIsOfferedAtLogin() throws Exception {
        assertTrue(downloadUpgrade(false).exists());
        host.signInDevice("player@example.com", 10001L, "Player One");
        // Clicks the positive button of the latest dialog on each step while it is showing, and
        // does nothing when no dialog shows.
        GameHost.User later = top -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        };
        LoginResult result = host.call(() -> host.sdk.miLogin("sign"), later);
        // With the optional upgrade, login still completes with code 0.
        assertEquals(0, result.getCode());

        // Deleting the record, resetting the server and removing the saved last-check time lets
        // the second check and download run as if none had happened.
        new File(host.app.getFilesDir(), "upgradefile").delete();
        host.server.reset();
        // reset() also drops the app, so it is registered again before the next download.
        host.server.addApp(String.valueOf(ConnectJobTest.APP_ID), ConnectJobTest.APP_KEY);
        cn.com.evteria.basetool.PreferenceStore.getInstance().remove("app_last_check_update_time");
        cn.com.evteria.basetool.PreferenceStore.getInstance().save();
        assertTrue(downloadUpgrade(true).exists());
        // With a forced upgrade put off, miLogin returns null instead of a LoginResult.
        assertNull(host.call(() -> host.sdk.miLogin("sign"), later));
    }

    @Test
    public void switchingTheDeviceAccountClearsTheSession() throws Exception {
        host.signInDevice("player@example.com", 10001L, "Player One");
        assertEquals(0, host.call(() -> host.sdk.miLogin("sign"), GameHost.WAIT).getCode());
        // The login is cached under the calling uid and pid.
        assertNotNull(AccountCache.getAccountInfo(Binder.getCallingUid(), Binder.getCallingPid()));

        AccountManager am = AccountManager.get(host.app);
        // The only account of that type is removed and another signed in, so the device account
        // changes before the broadcast announces it.
        am.removeAccountExplicitly(am.getAccountsByType("com.xiaomi")[0]);
        host.signInDevice("other@example.com", 10002L, "Player Two");
        host.app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        // Waits, at most 50 runs, until the cleanup has removed the saved session.
        for (int i = 0; i < 50 && LocalSession.load() != null; i++) {
            host.run(100, GameHost.WAIT);
        }
        assertNull(LocalSession.load());
        // Both the saved session and the cached account for the caller must be gone.
        assertNull(AccountCache.getAccountInfo(Binder.getCallingUid(), Binder.getCallingPid()));
    }
}
