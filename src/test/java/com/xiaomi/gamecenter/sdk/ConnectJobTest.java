/*
 * Robolectric tests of the connect path through the binder proxy. Each test builds a remote
 * GameHost whose StubServer knows one app, then calls ConnService. The checks cover the server's
 * verify requests, the caller cache file, AccountCache and the toasts shown. app() builds the
 * MiAppInfo every connect sends and is shared with the other test classes. verifyRequests counts
 * server requests, so a test can show a call did or did not reach the server.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.RemoteException;
import android.text.SpannedString;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: a game connects (ConnService), registers its callback and logs out, through the binder. */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobTest {
    /**
     * The one app setUp registers with StubServer; other test classes reuse these through app()
     * and GameHost.connect.
     */
    static final long APP_ID = 2882303761517000001L;
    static final String APP_KEY = "5641700001234";
    GameHost host;

    @Before
    public void setUp() {
        host = new GameHost(true);
        host.server.addApp(String.valueOf(APP_ID), APP_KEY);
    }

    static MiAppInfo app(long id, String key, MiAccountInfo account) {
        MiAppInfo info = new MiAppInfo();
        info.setAppId(id);
        info.setAppKey(key);
        info.setAccount(account);
        return info;
    }

    int verifyRequests() {
        // the verify-app request's path (DeviceInfoRequest)
        String path = "/" + GameSdkManager.getInstance().getString(1052491475);
        // Counts every recorded request whose path equals the verify path; tests compare the count
        // before and after a call.
        return (int) host.server.paths().stream().filter(path::equals).count();
    }

    @Test
    public void knownAppConnectsIsRememberedAndLogsOut() throws Exception {
        // A first connect must send exactly one verify request.
        assertTrue(host.call(() -> host.sdk.ConnService(app(APP_ID, APP_KEY, null), "sign"), GameHost.WAIT));
        assertEquals(1, verifyRequests());
        // DataInputStream must read in the written order: an int that is 1 here, a double that is
        // skipped, then pid, uid, package name and label.
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(host.app.getFilesDir(), "cache")))) {
            assertEquals(1, in.readInt());
            in.readDouble();
            assertEquals(Binder.getCallingPid(), in.readInt());
            assertEquals(Binder.getCallingUid(), in.readInt());
            assertEquals(GameHost.GAME, in.readUTF());
            assertEquals("TV Game", in.readUTF());
        }
        host.sdk.registCallback(host.callback, "sign");

        // a known caller is answered from the cache, without asking the server again
        MiAccountInfo account = new MiAccountInfo(42L, "session", "nick");
        // Caching an account for the uid beforehand turns the second connect into a cache hit, so
        // the verify count stays at 1.
        AccountCache.getInstance().setAccountInfo(Binder.getCallingUid(), account);
        assertTrue(host.sdk.ConnService(app(APP_ID, APP_KEY, account), "sign"));
        assertEquals(1, verifyRequests());
        assertEquals(account, AccountCache.getAccountInfo(Binder.getCallingUid(), Binder.getCallingPid()));

        // Logout must drop the cached account for this caller.
        host.sdk.miLogout("sign");
        assertNull(AccountCache.getAccountInfo(Binder.getCallingUid(), Binder.getCallingPid()));
    }

    /** A caller whose label is styled text connects; one whose package is gone by then is refused. */
    @Test
    public void styledLabelConnectsAndVanishedPackageIsRefused() throws Exception {
        // A SpannedString label checks that a styled CharSequence is stored as its plain text "TV
        // Game".
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(GameHost.GAME).applicationInfo.nonLocalizedLabel = new SpannedString("TV Game");
        assertTrue(host.call(() -> host.sdk.ConnService(app(APP_ID, APP_KEY, null), "sign"), GameHost.WAIT));
        assertEquals("TV Game", AccountCache.getInstance().getCaller(Binder.getCallingUid(), Binder.getCallingPid()).label);
        // Clearing the cache forces a fresh lookup, and the uid now maps to a package that is not
        // installed, so the connect is refused.
        AccountCache.getInstance().clear();
        shadowOf(host.app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), "com.example.removed");
        assertFalse(host.call(() -> host.sdk.ConnService(app(APP_ID, APP_KEY, null), "sign"), GameHost.WAIT));
    }

    @Test
    public void unknownAppIsRefusedAndReported() throws Exception {
        // App id 7 is unknown to StubServer, so verification fails.
        assertFalse(host.call(() -> host.sdk.ConnService(app(7L, "nokey", null), "sign"), GameHost.WAIT));
        // Runs the looper for about a second before checking, so the report can reach the server.
        host.run(1000, GameHost.WAIT);
        assertTrue(host.server.reports().toString(), host.server.reports().contains("tvsdk:login"));
        // nothing else may be called before a successful connect
        try {
            host.sdk.miLogin("sign");
            fail();
        } catch (RemoteException | RuntimeException expected) {
        }
        // Runs the looper again so the posted toast is shown before it is compared.
        host.run(300, GameHost.WAIT);
        assertEquals(host.app.getString(R.string.text_verifyapp_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheGameIsToldSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(host.call(() -> host.sdk.ConnService(app(APP_ID, APP_KEY, null), "sign"), GameHost.WAIT));
        // Without a network no verify request is sent; the game learns of it through the toast.
        assertEquals(0, verifyRequests());
        assertEquals(host.app.getString(R.string.text_networt_error), ShadowToast.getTextOfLatestToast());
    }
}
