/*
 * Checks that both message reads are refused with -51 before login. Once the host is reconnected
 * with a logged-in account, they return the seeded messages with status 0.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a game reads its message centre (getProducts) and custom messages (getPurchases). */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    @Test
    public void messagesAfterLoginOnly() throws Exception {
        GameHost host = new GameHost(true);
        String appId = String.valueOf(ConnectJobTest.APP_ID);
        host.connect(null);
        host.server.addMessage(appId, "Weekend event", "Double gems");
        host.server.addCustomMessage(appId, "Welcome back", "A gift waits");
        // Messages are seeded first, so this -51 comes from the missing login and not from an
        // empty list. These calls are made directly, without host.call.
        assertEquals(-51, host.sdk.getProducts("sign").getSdkStatus());
        assertEquals(-51, host.sdk.getPurchases().getSdkStatus());

        // Reconnecting with the account returned by logIn is what unlocks both reads.
        host.connect(host.logIn());

        MiMessageResponse products = host.call(() -> host.sdk.getProducts("sign"), GameHost.WAIT);
        assertEquals(0, products.getSdkStatus());
        assertTrue(products.getMsgResult(), products.getMsgResult().contains("Weekend event"));
        MiMessageResponse purchases = host.call(() -> host.sdk.getPurchases(), GameHost.WAIT);
        assertEquals(0, purchases.getSdkStatus());
        assertTrue(purchases.getMsgResult(), purchases.getMsgResult().contains("Welcome back"));
    }
}
