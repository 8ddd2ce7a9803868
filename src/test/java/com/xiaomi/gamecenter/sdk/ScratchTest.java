package com.xiaomi.gamecenter.sdk;
import static org.junit.Assert.*;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
import com.xiaomi.gamecenter.sdk.entry.*;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
  @Test public void t() throws Exception {
    GameHost host = new GameHost(true);
    host.server.addApp(String.valueOf(ConnectJobTest.APP_ID), ConnectJobTest.APP_KEY);
    assertTrue(host.call(() -> host.sdk.ConnService(ConnectJobTest.app(ConnectJobTest.APP_ID, ConnectJobTest.APP_KEY, null), "sign"), GameHost.WAIT));
    host.sdk.registCallback(host.callback, "sign");
    host.signInDevice("player@example.com", 10001L, "Player One");
    LoginResult lr = host.call(() -> host.sdk.miLogin("sign"), GameHost.WAIT);
    MiAppInfo again = ConnectJobTest.app(ConnectJobTest.APP_ID, ConnectJobTest.APP_KEY, lr.getAccountInfo());
    assertTrue(host.sdk.ConnService(again, "sign")); host.sdk.registCallback(host.callback, "sign");
    MiBuyInfo buy = new MiBuyInfo(); buy.setCpOrderId("cp-1"); buy.setAmount(6); buy.setCount(1);
    final String[] last = {""}; final long[] t0={System.currentTimeMillis()}; final boolean[] clicked={false}, paid={false};
    int code = host.call(() -> host.sdk.miUniPay(buy, "sign"), top -> {
      String n = host.names().toString();
      if (!n.equals(last[0])) { System.out.println("SCREENS " + n); last[0]=n; }
      android.view.View b = top.findViewById(com.xiaomi.gamecenter.sdk.service.mibox.R.id.action_wechat_pay);
      if (b != null && b.isShown() && b.isEnabled() && !clicked[0]) { clicked[0]=true; b.performClick(); }
      if (top.getClass().getSimpleName().equals("WechatPaymentActivity") && !paid[0]) {
        android.widget.ImageView qr = top.findViewById(com.xiaomi.gamecenter.sdk.service.mibox.R.id.img_code);
        if (qr != null && qr.getDrawable() != null) { paid[0]=true; System.out.println("QR shown; orders " + host.server.orderIds()); for (String o : host.server.orderIds()) host.server.markPaid(o); }
      }
    });
    System.out.println("RESULT " + code + " paths " + host.server.paths());
  }
}
