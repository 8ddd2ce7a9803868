/*
 * A single Robolectric test that plays a whole game session against Service4SDKNew in-process and
 * prints each step. The steps are connect, callback registration, login, reconnect with the
 * account, product and purchase queries, a unified payment, an open-app report and logout. Inputs
 * come from system properties with defaults. The payment is driven by a User that reacts to
 * whichever screen is on top, with a one-element array as a flag. Nothing is asserted; the lines
 * prefixed [game] are the output.
 */
package com.xiaomi.gamecenter.sdk;

import android.view.View;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.actlayout.UnifiedOrderPage;
import com.xiaomi.gamecenter.sdk.ui.wechat.WechatPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: a game on this device uses the service as games do. Robolectric is the device
 * (it creates MiGameSDKApplication from the manifest); the stand-in server plays the servers.
 * Run: mvn -B test -Dtest=GameClientExample [-Dexample.appId=.. -Dexample.appKey=.. -Dexample.account=..
 * -Dexample.cpOrderId=.. -Dexample.amount=..]
 */
@RunWith(RobolectricTestRunner.class)
public class GameClientExample {

    @Test
    public void run() throws Exception {
        // Each value falls back to its default when the property is unset; the time-based
        // cpOrderId default differs between runs.
        long appId = Long.getLong("example.appId", 2882303761517000001L);
        String appKey = System.getProperty("example.appKey", "5641700001234");
        String accountName = System.getProperty("example.account", "player@example.com");
        String cpOrderId = System.getProperty("example.cpOrderId", "cp-" + System.currentTimeMillis());
        int amount = Integer.getInteger("example.amount", 6);

        // false calls the service's stub through asInterface, so arguments are not marshalled.
        GameHost host = new GameHost(false);
        host.server.addApp(String.valueOf(appId), appKey);
        host.server.addMessage(String.valueOf(appId), "Weekend event", "Double gems on Saturday");
        host.signInDevice(accountName, 10001L, "Player One");
        print("stand-in server on 127.0.0.1:" + host.server.port() + ", device account " + accountName);
        IGameCenterSDKTV sdk = host.sdk;
        print("bound Service4SDKNew: " + sdk.getClass().getSimpleName());

        MiAppInfo app = new MiAppInfo();
        app.setAppId(appId);
        app.setAppKey(appKey);
        print("ConnService(" + appId + ") = " + host.call(() -> sdk.ConnService(app, "sign"), GameHost.WAIT));
        sdk.registCallback(host.callback, "sign");
        print("registCallback done");

        LoginResult login = host.call(() -> sdk.miLogin("sign"), GameHost.WAIT);
        // A null login leaves account null, and setAccount below then receives null.
        MiAccountInfo account = login == null ? null : login.getAccountInfo();
        print("miLogin = " + (login == null ? "null" : "code " + login.getCode() + ", uid " + account.getUid()
                + ", nickname " + account.getNikename() + ", session " + account.getSessionId()));
        app.setAccount(account);
        // As ConnectJobTest checks, a caller whose account is cached is answered without a new
        // verify request.
        print("ConnService with the account = " + sdk.ConnService(app, "sign"));
        sdk.registCallback(host.callback, "sign");

        MiMessageResponse products = host.call(() -> sdk.getProducts("sign"), GameHost.WAIT);
        print("getProducts = status " + products.getSdkStatus() + ", " + products.getMsgResult());
        // getPurchases takes no sign argument, so the method reference fits Callable directly.
        MiMessageResponse purchases = host.call(sdk::getPurchases, GameHost.WAIT);
        print("getPurchases = status " + purchases.getSdkStatus() + ", " + purchases.getMsgResult());

        MiBuyInfo buy = new MiBuyInfo();
        buy.setCpOrderId(cpOrderId);
        buy.setAmount(amount);
        // the user picks WeChat; billing answers unpaid, so after the QR code the user backs out
        boolean[] sawQr = {false};
        // Checked on every step in order: once the QR code was seen, the next order page is left
        // with back. Before that, the visible, enabled action_wechat_pay button is clicked. On
        // WechatPaymentActivity, once the QR image has a drawable, the flag is set and back is
        // pressed.
        int pay = host.call(() -> sdk.miUniPay(buy, "sign"), top -> {
            View wechat = top.findViewById(R.id.action_wechat_pay);
            ImageView qr = top.findViewById(R.id.img_code);
            if (top instanceof UnifiedOrderPage && sawQr[0]) {
                print("back on the order page, the user leaves it");
                GameHost.pressBack(top);
            } else if (top instanceof UnifiedOrderPage && wechat != null && wechat.isShown() && wechat.isEnabled()) {
                print("order page for " + host.server.orderIds() + ", the user picks WeChat");
                wechat.performClick();
            } else if (top instanceof WechatPaymentActivity && qr != null && qr.getDrawable() != null && !sawQr[0]) {
                sawQr[0] = true;
                // get(0) needs the order page to have created an order already, which holds once
                // it is showing.
                print("QR code shown; the order is " + host.server.orderStatus(host.server.orderIds().get(0))
                        + ", the user backs out");
                GameHost.pressBack(top);
            }
        });
        print("miUniPay(" + cpOrderId + ", " + amount + ") = " + pay);

        sdk.openAppReport(app, "sign");
        // About two seconds of steps let the report reach the server before reports() is printed.
        host.run(2000, GameHost.WAIT);
        print("openAppReport; reports received: " + host.server.reports());
        sdk.miLogout("sign");
        // Both calls go straight to the service, outside host.call, and show the state after
        // logout.
        print("miLogout; ConnService with the old account = " + sdk.ConnService(app, "sign")
                + ", getProducts now = status " + sdk.getProducts("sign").getSdkStatus());
    }

    static void print(String line) {
        // The prefix sets the example's lines apart from Robolectric's own output.
        System.out.println("[game] " + line);
    }
}
