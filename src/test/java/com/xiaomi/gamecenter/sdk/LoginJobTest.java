/*
 * Runs the login call end to end against the in-process host and its fake server. Each test signs
 * a device account in and drives miLogin through GameHost.call, with a User that answers whatever
 * screen or dialog is on top. It then checks the returned code, the stored session and preference,
 * and what the server recorded.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.component.MessageDialogView;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;

import cn.com.evteria.basetool.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: a game logs the user in (miLogin): upgrade gate, login screen, session, account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    GameHost host;

    @Before
    public void setUp() throws Exception {
        host = new GameHost(true);
        // Connecting with null means no account yet, so miLogin is the first call that supplies
        // one.
        host.connect(null);
    }

    /** Also: its stat report goes out when the SIM's carrier name has a space. */
    @Test
    public void deviceAccountLogsIn() throws Exception {
        // Gives the shadowed SIM a carrier name that contains a space before login. The report
        // that has to go out afterwards is built while that name is set.
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("China Mobile");
        host.signInDevice("player@example.com", 10001L, "Player One");
        // GameHost.WAIT acts on nothing, so this login has to finish without any screen being
        // answered.
        LoginResult result = host.call(() -> host.sdk.miLogin("sign"), GameHost.WAIT);
        assertNotNull(result);
        assertEquals(0, result.getCode());
        assertEquals(10001L, result.getAccountInfo().getUid());
        // The session id handed to the game has to equal the user id persisted in LocalSession.
        assertEquals(LocalSession.load().getUserId(), result.getAccountInfo().getSessionId());
        assertEquals("player@example.com", PreferenceStore.getInstance().getString("last_login"));
        // the account API (nickname, avatar) is asked after the login, as AccountHelper does
        assertTrue(host.server.paths().toString(), host.server.paths().stream().anyMatch(p -> p.endsWith("/player@example.com/coreInfo")));
        // The stat report is sent asynchronously. This loop runs the host in 100 ms steps, at most
        // 50 times (about 5 seconds), and stops as soon as the report is seen.
        for (int i = 0; i < 50 && !host.server.reports().contains("tvsdk:login"); i++) {
            host.run(100, GameHost.WAIT);
        }
        assertTrue(host.server.reports().toString(), host.server.reports().contains("tvsdk:login"));
    }

    /** The server's login message shows, until the user ticks "don't remind me" and confirms. */
    @Test
    public void loginMessageShowsUntilTheUserAsksNotToBeReminded() throws Exception {
        host.server.setPopupMessage(String.valueOf(ConnectJobTest.APP_ID), 200, 0, "Notice", "7", "1");
        host.signInDevice("player@example.com", 10001L, "Player One");
        // A one-element array so the lambda can set it. It also limits the reader to the first
        // visible banner.
        boolean[] shown = {false};
        GameHost.User reader = top -> {
            MessageDialogView banner = GameHost.find(top.getWindow().getDecorView(), MessageDialogView.class);
            if (banner != null && banner.getVisibility() == View.VISIBLE && !shown[0]) {
                shown[0] = true;
                // The check box is ticked before confirming, and that is what has to keep the
                // message away on the next login.
                GameHost.find(banner, CheckBox.class).setChecked(true);
                banner.findViewById(banner.getConfirmButtonId()).performClick();
            }
        };
        assertEquals(0, host.call(() -> host.sdk.miLogin("sign"), reader).getCode());
        assertTrue(shown[0]);
        // After the reset, the second login has to complete without the banner ever becoming
        // visible.
        shown[0] = false;
        assertEquals(0, host.call(() -> host.sdk.miLogin("sign"), reader).getCode());
        assertFalse(shown[0]);
    }

    /** A session the server no longer accepts is retried, then the user is told and the game gets -102. */
    @Test
    public void rejectedSessionEndsInAnErrorAndMinus102() throws Exception {
        host.signInDevice("player@example.com", 10001L, "Player One");
        // From here on the fake server rejects the session the device holds.
        host.server.expireSessions();
        // Confirms any alert that is showing, so the error notice can close and the call can
        // return.
        GameHost.User ok = top -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        };
        assertEquals(-102, host.call(() -> host.sdk.miLogin("sign"), ok).getCode());
    }
}
