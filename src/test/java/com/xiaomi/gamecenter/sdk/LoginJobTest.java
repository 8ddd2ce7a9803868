package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;

import cn.com.evteria.basetool.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a game logs the user in (miLogin): upgrade gate, login screen, session, account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    GameHost host;

    @Before
    public void setUp() throws Exception {
        host = new GameHost(true);
        host.server.addApp(String.valueOf(ConnectJobTest.APP_ID), ConnectJobTest.APP_KEY);
        assertTrue(host.call(() -> host.sdk.ConnService(
                ConnectJobTest.app(ConnectJobTest.APP_ID, ConnectJobTest.APP_KEY, null), "sign"), GameHost.WAIT));
        host.sdk.registCallback(host.callback, "sign");
    }

    @Test
    public void deviceAccountLogsIn() throws Exception {
        host.signInDevice("player@example.com", 10001L, "Player One");
        LoginResult result = host.call(() -> host.sdk.miLogin("sign"), GameHost.WAIT);
        assertNotNull(result);
        assertEquals(0, result.getCode());
        assertEquals(10001L, result.getAccountInfo().getUid());
        assertEquals(LocalSession.load().getUserId(), result.getAccountInfo().getSessionId());
        assertEquals("player@example.com", PreferenceStore.getInstance().getString("last_login"));
        // the account API (nickname, avatar) is asked after the login, as AccountHelper does
        assertTrue(host.server.paths().toString(), host.server.paths().stream().anyMatch(p -> p.endsWith("/player@example.com/coreInfo")));
    }
}
