/*
 * Drives the payment calls through their screens against the fake server. setUp registers a
 * product, logs in and reconnects with that account. Each test runs a pay call through host.call
 * with a User that clicks through or leaves the top screen at every step, then checks the returned
 * code and the server's order status. Orders are read by index from the server, and the test marks
 * them paid where the user's payment would. The last test covers refusals that return before any
 * screen opens.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.actlayout.UnifiedOrderPage;
import com.xiaomi.gamecenter.sdk.ui.wechat.WechatPaymentActivity;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.task.ManagedTask;
import com.xiaomi.payment.task.TaskCallbackAdapter;
import com.xiaomi.payment.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a game takes a payment (miUniPay, miUniPayOnline, miUniPayOffline) through the payment screens. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    GameHost host;
    MiAccountInfo account;

    /** Connected, logged in, and connected again with the account the login returned, as a game does. */
    @Before
    public void setUp() throws Exception {
        host = new GameHost(true);
        host.connect(null);
        // The offline payment's product code has to exist on the server.
        host.server.addProduct(String.valueOf(ConnectJobTest.APP_ID), "gem-pack", "Gems", 600);
        account = host.logIn();
        // Reconnecting with this account makes the session match. refusedBeforeAnyScreen breaks
        // that match to get -51.
        host.connect(account);
    }

    /**
     * Only the cp order id and amount are set. An empty cp order id is refused with -1.
     */
    static MiBuyInfo buy(String cpOrderId, int amount) {
        MiBuyInfo info = new MiBuyInfo();
        info.setCpOrderId(cpOrderId);
        info.setAmount(amount);
        return info;
    }

    /** The user picks WeChat, the QR code shows, and (a test's own call) the order is paid. */
    @Test
    public void wechatPaymentThatIsPaidAnswersZero() throws Exception {
        boolean[] paid = {false};
        // On each step the User clicks the WeChat action once the order page shows it enabled.
        // When the QR image has a drawable, it marks the first order paid, exactly once.
        int code = host.call(() -> host.sdk.miUniPay(buy("cp-1", 6), "sign"), top -> {
            View wechat = top.findViewById(R.id.action_wechat_pay);
            if (top instanceof UnifiedOrderPage && wechat != null && wechat.isShown() && wechat.isEnabled()) {
                wechat.performClick();
            }
            ImageView qr = top.findViewById(R.id.img_code);
            if (top instanceof WechatPaymentActivity && qr != null && qr.getDrawable() != null && !paid[0]) {
                paid[0] = true;
                // The order has to still be unpaid here, so the payment comes from the next line
                // and not from showing the code.
                assertEquals("WAIT_BUYER_PAY", host.server.orderStatus(host.server.orderIds().get(0)));
                host.server.markPaid(host.server.orderIds().get(0));
            }
        });
        assertEquals(0, code);
        assertTrue(host.server.reports().contains("tvsdk:payresult"));
    }

    /**
     * Wallet: the balance is short, so the user authorizes Alipay withholding (the QR code; the
     * test authorizes as the user's phone would) and confirms; the order is then paid from the
     * topped-up balance.
     */
    @Test
    public void walletPaymentToppedUpThroughAlipayAnswersZero() throws Exception {
        host.server.setThreshold(10);
        // Each button id is clicked at most once, so a screen that comes back is not pressed
        // again.
        java.util.Set<Integer> clicked = new java.util.HashSet<>();
        int code = host.call(() -> host.sdk.miUniPay(buy("cp-6", 6), "sign"), top -> {
            // Checked in this order on every step. Any of these buttons that is shown, enabled and
            // not yet clicked gets clicked.
            for (int id : new int[] {R.id.action_xiaomi_pay, R.id.action_pay, R.id.btn_confirm}) {
                View button = top.findViewById(id);
                if (button != null && button.isShown() && button.isEnabled() && clicked.add(id)) {
                    button.performClick();
                }
            }
            // Authorization is set on the server only while the Alipay screen is on top.
            if (top instanceof com.xiaomi.gamecenter.sdk.ui.alipay.AlipayPaymentActivity) {
                host.server.setAlipayAuthorized("player@example.com", true);
            }
        });
        assertEquals(0, code);
        // TRADE_SUCCESS shows the first order was actually paid.
        assertEquals("TRADE_SUCCESS", host.server.orderStatus(host.server.orderIds().get(0)));
    }

    /** Billing answers unpaid; the user leaves the order page and the game hears "cancelled". */
    @Test
    public void userWhoBacksOutOfTheOrderCancels() throws Exception {
        MiBuyInfoOnline online = new MiBuyInfoOnline();
        online.setCpOrderId("cp-2");
        online.setMili(6);
        User backOut = new User();
        // Leaving the order page has to give -18004 and leave the order unpaid.
        assertEquals(-18004, (int) host.call(() -> host.sdk.miUniPayOnline(online, "sign", null), backOut));
        assertTrue(backOut.sawOrderPage);
        assertEquals("WAIT_BUYER_PAY", host.server.orderStatus(host.server.orderIds().get(0)));

        MiBuyInfoOffline offline = new MiBuyInfoOffline();
        offline.setCpOrderId("cp-3");
        offline.setProductCode("gem-pack");
        offline.setCount(1);
        // The offline call uses a fresh User and has to end in -18004 as well.
        assertEquals(-18004, (int) host.call(() -> host.sdk.miUniPayOffline(offline, "sign", null), new User()));
    }

    /** The wallet's task manager: retry(false) replays the recorded result and does not run the task again. */
    @Test
    public void retryWithoutRunReplaysTheResult() throws Exception {
        // runs counts processTask calls, and results keeps every onResult call in order.
        int[] runs = {0};
        List<Object> results = new ArrayList<>();
        TaskCallbackAdapter task = new TaskCallbackAdapter(new TaskManager(), new ManagedTask(Object.class) {
            @Override
            protected void processTask(ParamMap params, Object result) {
                runs[0]++;
            }
        }) {
            @Override
            public void onResult(Object result) {
                results.add(result);
            }
        };
        task.submit();
        // Runs the host for up to 10 seconds until the first result arrives, so the retry comes
        // after a recorded result.
        for (long end = System.currentTimeMillis() + 10_000; results.isEmpty() && System.currentTimeMillis() < end; ) {
            host.run(100, GameHost.WAIT);
        }
        // A single run and two identical result objects show the result was replayed, not
        // recomputed.
        task.retry(false);
        host.run(500, GameHost.WAIT);
        assertEquals(1, runs[0]);
        assertEquals(2, results.size());
        assertSame(results.get(0), results.get(1));
    }

    /**
     * Presses back as soon as the order page shows its WeChat action, and records that the page
     * was reached.
     */
    static final class User implements GameHost.User {
        boolean sawOrderPage;

        @Override
        public void act(Activity top) {
            View wechat = top.findViewById(R.id.action_wechat_pay);
            if (top instanceof UnifiedOrderPage && wechat != null && wechat.isShown()) {
                sawOrderPage = true;
                GameHost.pressBack(top);
            }
        }
    }

    @Test
    public void refusedBeforeAnyScreen() throws Exception {
        // Missing order data is refused with -1 synchronously, without host.call.
        assertEquals(-1, host.sdk.miUniPay(buy("", 6), "sign"));
        assertEquals(-1, host.sdk.miUniPayOffline(new MiBuyInfoOffline(), "sign", null));
        assertEquals(-1, host.sdk.miUniPayOnline(new MiBuyInfoOnline(), "sign", null));

        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the call answers -18003.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-18003, host.sdk.miUniPay(buy("cp-4", 6), "sign"));

        // an account whose session is not the one this device logged in with
        host.connect(new MiAccountInfo(account.getUid(), "another-session", account.getNikename()));
        assertEquals(-51, host.sdk.miUniPay(buy("cp-5", 6), "sign"));
        // None of these refusals opened a screen.
        assertTrue(host.names().isEmpty());
    }
}
