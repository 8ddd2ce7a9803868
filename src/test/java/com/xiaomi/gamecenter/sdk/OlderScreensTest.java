/*
 * Opens screens through ActionTransfor.startTransfer with an entry whose callback is the host's,
 * drives them as a user would, and checks the DataAction each one reports. Every opened screen
 * appends to the shared results list, so within a test the n-th result belongs to the n-th screen
 * opened. result() also requires that no activity is left on top. The helpers poll the host in 100
 * ms steps while a User may act on the top activity, and they fail after 40 seconds, naming the
 * screens seen. Views are found by walking the decor view tree, not by ids.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.account.AccountLogin;
import com.xiaomi.gamecenter.sdk.component.EmptyLoadingView;
import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.protocol.GameLastLoginInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActTest;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewForChangeDeputy;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewForGameAccount;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewForGameAccountEditor;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewForLogin;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewOrderActivity;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPayForCard;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPubPayWaitPage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the older screens open as the others do (startTransfer through the game's callback) and report their result. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * Exact labels that text() matches. If a screen changes a label, every lookup that uses it
     * fails.
     */
    static final String OK = "\u786e\u5b9a", CANCEL = "\u53d6\u6d88", DELETE = "\u5220\u9664";
    GameHost host;
    /**
     * The account from the login in setUp. The game-account screen has to return an equal object.
     */
    MiAccountInfo account;
    MiAppEntry entry;
    /**
     * Shared by every open() in a test and filled in the order screens report. result() indexes it
     * by count.
     */
    final List<DataAction> results = new ArrayList<>();

    /** Connected and logged in as LoginJobTest does; the entry is the game's, with its callback. */
    @Before
    public void setUp() throws Exception {
        host = new GameHost(true);
        host.connect(null);
        account = host.logIn();
        // Built from the same app id, key and account as the connection. It is marked as coming
        // from the game package with the current caller's uid and pid, and actTestButtonLogsIn
        // looks up AccountCache by those.
        entry = new MiAppEntry(ConnectJobTest.app(ConnectJobTest.APP_ID, ConnectJobTest.APP_KEY, account));
        entry.setCallback(host.callback);
        entry.setPkgName(GameHost.GAME);
        entry.setUid(Binder.getCallingUid());
        entry.setPid(Binder.getCallingPid());
    }

    /**
     * The consumer fills the action's extras before the transfer starts, so the screen finds them
     * when it is created. The trailing true is the isDialog argument.
     */
    void open(Class<?> screen, Consumer<Bundle> extras) {
        DataAction action = new DataAction();
        extras.accept(action.extras);
        ActionTransfor.startTransfer(host.app, screen, action, results::add, true, entry);
    }

    void until(String what, BooleanSupplier done, GameHost.User user) throws Exception {
        // A wall-clock deadline. Each pass runs the host for 100 ms, so a condition that never
        // holds fails after about 40 seconds with the current screen names.
        long end = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean()) {
            assertTrue(what + "; screens: " + host.names(), System.currentTimeMillis() < end);
            host.run(100, user);
        }
    }

    Activity screen(Class<?> cls) throws Exception {
        // Returns only once an instance of that class is on top; any other screen keeps it
        // waiting.
        until(cls.getSimpleName() + " on top", () -> cls.isInstance(host.top()), GameHost.WAIT);
        return host.top();
    }

    /** Waits for the count-th result, checks it and that the screen closed. */
    DataAction result(int count, ActionResult result, int code) throws Exception {
        until("result " + count, () -> results.size() >= count, GameHost.WAIT);
        // The extra 300 ms lets the screen finish closing after it reports. Then top has to be
        // null, so a screen that reports but stays open fails here.
        host.run(300, GameHost.WAIT);
        // The count has to match exactly, so a screen that reports twice fails.
        assertEquals(count, results.size());
        assertEquals(null, host.top());
        assertEquals(result, results.get(count - 1).result);
        assertEquals(code, results.get(count - 1).resultCode);
        return results.get(count - 1);
    }

    /**
     * Depth-first, root before children, children in index order, so get(0) is the first match in
     * layout order. A root that is not a ViewGroup ends the recursion.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    static TextView text(Activity a, String text) {
        // Matches the whole text exactly and takes the first such view. If none matches, it throws
        // an AssertionError naming the text.
        return all(a.getWindow().getDecorView(), TextView.class).stream().filter(v -> v.getText().toString().equals(text))
                .findFirst().orElseThrow(() -> new AssertionError("no view shows \"" + text + "\""));
    }

    @Test
    public void gameAccountReturnsTheAccountChosenAndCancelsOnBack() throws Exception {
        open(ViewForGameAccount.class, x -> { });
        Activity page = screen(ViewForGameAccount.class);
        // Clicking the row that shows the nickname is the selection. The result extra key is
        // spelled as the screen writes it.
        text(page, account.getNikename()).performClick();
        result(1, ActionResult.ACTION_OK, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(account, shadowOf(page).getResultIntent().getParcelableExtra("game_acount"));

        open(ViewForGameAccount.class, x -> { });
        // Back on a second instance has to report cancel with code 0, as result 2.
        GameHost.pressBack(screen(ViewForGameAccount.class));
        result(2, ActionResult.ACTION_CANCEL, 0);
    }

    @Test
    public void gameAccountEditorReturnsTheNameEntered() throws Exception {
        open(ViewForGameAccountEditor.class, x -> {
            x.putString("title", "Name your hero");
            x.putString("suggest_name", "Hero");
        });
        Activity page = screen(ViewForGameAccountEditor.class);
        text(page, "Name your hero");
        EditText name = all(page.getWindow().getDecorView(), EditText.class).get(0);
        assertEquals("Hero", name.getText().toString());
        // The field is set to "Knightx" and DELETE is pressed once. The expected "Knight" shows
        // that DELETE removes only the last character.
        name.setText("Knightx");
        text(page, DELETE).performClick();
        text(page, OK).performClick();
        assertEquals("Knight", result(1, ActionResult.ACTION_OK, 0).extras.getString("name"));

        // With ok_btn_visible false, the OK view still exists but is GONE, so text() still finds
        // it.
        open(ViewForGameAccountEditor.class, x -> x.putBoolean("ok_btn_visible", false));
        page = screen(ViewForGameAccountEditor.class);
        assertEquals(View.GONE, text(page, OK).getVisibility());
        GameHost.pressBack(page);
        result(2, ActionResult.ACTION_CANCEL, 0);
    }

    @Test
    public void changeDeputyShowsTheLastAccountAndAnswersOnItsButtonsOnly() throws Exception {
        GameLastLoginInfo last = new GameLastLoginInfo();
        last.setLastPlayedName("Player One");
        open(ViewForChangeDeputy.class, x -> { });
        // requested holds the intents the host was asked to start. The extra goes on the first one
        // now, because the screen has not been created until screen() sees it on top.
        host.requested.get(0).putExtra("last_login_account", last); // ViewForLogin's request 3 would pass it
        Activity page = screen(ViewForChangeDeputy.class);
        text(page, "\u4e0a\u6b21\u767b\u5f55\uff1aPlayer One");
        // Back has to neither report nor finish the screen; the checks after 300 ms confirm both.
        GameHost.pressBack(page); // the screen handles no key
        host.run(300, GameHost.WAIT);
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
        text(page, OK).performClick();
        result(1, ActionResult.ACTION_OK, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        open(ViewForChangeDeputy.class, x -> { });
        text(screen(ViewForChangeDeputy.class), CANCEL).performClick();
        result(2, ActionResult.ACTION_CANCEL, 0);
    }

    @Test
    public void actTestButtonLogsIn() throws Exception {
        open(ActTest.class, x -> { });
        Activity page = screen(ActTest.class);
        // Reset here, so the wait below can only end because of this click.
        AccountLogin.loggedIn = false;
        boolean[] sawLogin = {false};
        text(page, "\u767b\u5f55").performClick();
        // Records whether the login screen was ever on top while waiting; the |= keeps it true
        // once seen.
        until("logged in", () -> AccountLogin.loggedIn, top -> sawLogin[0] |= top instanceof ViewForLogin);
        assertTrue(sawLogin[0]);
        // The logged-in account has to be cached under the uid and pid that setUp put on the
        // entry.
        assertEquals(account, AccountCache.getAccountInfo(entry.getUid(), entry.getPid()));
    }

    /** Issue 20: startTransfer passes isDialog as asked; the pages' loading view shows the empty-data message when told. */
    @Test
    public void transferAndLoadingViewFollowTheirArguments() throws Exception {
        // The intent's default of true makes a missing isDialog extra fail as well as a wrong one.
        ActionTransfor.startTransfer(host.app, ActTest.class, new DataAction(), results::add, false, entry);
        assertFalse(host.requested.get(0).getBooleanExtra("isDialog", true));

        EmptyLoadingView loading = new EmptyLoadingView(host.app);
        // Attached to a parent only so that the empty view's parent visibility can be checked.
        new LinearLayout(host.app).addView(loading);
        loading.showLoading(true);
        // After loading is hidden with these arguments, the first TextView and its container both
        // have to be visible.
        loading.hideLoading(false, true);
        TextView empty = all(loading, TextView.class).get(0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, ((View) empty.getParent()).getVisibility());
    }

    static AlertDialog cardDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog that contains a RadioGroup counts as the card dialog. Other alerts
        // give null.
        return d != null && d.isShowing() && !all(d.getWindow().getDecorView(), RadioGroup.class).isEmpty() ? d : null;
    }

    /** Fills the card dialog once it shows and presses OK; returns the dialog. */
    AlertDialog enterCard(CardType type, int numberLength, int passwordLength, int digit) throws Exception {
        until("card dialog", () -> cardDialog() != null, GameHost.WAIT);
        AlertDialog d = cardDialog();
        View root = d.getWindow().getDecorView();
        // Radio ids are taken as the type's ordinal plus one, so the first CardType constant
        // selects id 1.
        all(root, RadioGroup.class).get(0).check(type.ordinal() + 1);
        List<EditText> fields = all(root, EditText.class);
        // Both fields repeat one digit. For example, digit 3 with length 16 gives sixteen 3s.
        fields.get(0).setText(String.valueOf(digit).repeat(numberLength));
        fields.get(1).setText(String.valueOf(digit).repeat(passwordLength));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return d;
    }

    /** Refused lengths get a toast and the dialog again; an accepted card is charged (the test pays). */
    @Test
    public void cardPageChecksLengthsPerCardType() throws Exception {
        // Indexed in step with rules. A type repeats because it has several accepted length pairs,
        // each tested on its own page.
        CardType[] types = {CardType.CMCC, CardType.CMCC, CardType.CMCC, CardType.CMCC, CardType.UNICOM, CardType.TELECOM};
        // per type: the accepted number/password lengths, then refused pairs
        int[][] rules = {{10, 8, 10, 9, 9, 8}, {16, 17, 16, 18}, {16, 21, 12, 8}, {17, 18, 17, 17}, {15, 19, 15, 18}, {19, 18, 18, 18}};
        // Each row opens a fresh card page and has to produce result r + 1.
        for (int r = 0; r < rules.length; r++) {
            CardType type = types[r];
            int[] len = rules[r];
            open(ViewPayForCard.class, x -> x.putParcelable("CardInfo", new CardBuyInfo()));
            // Pairs from index 2 onward are refused. For example, row {10, 8, 10, 9, 9, 8} accepts
            // 10/8 and refuses 10/9 and 9/8.
            for (int i = 2; i < len.length; i += 2) {
                // Cleared so the toast asserted below is the one from this attempt.
                ShadowToast.reset();
                // Using r + 1 as the digit gives each row different card digits.
                AlertDialog refused = enterCard(type, len[i], len[i + 1], r + 1);
                // A refused card has to bring up a new dialog. The old one still showing does not
                // count.
                until(type + " " + len[i] + "/" + len[i + 1] + " asked again",
                        () -> cardDialog() != null && cardDialog() != refused, GameHost.WAIT);
                assertEquals("\u5361\u53f7\u6216\u5bc6\u7801\u957f\u5ea6\u4e0d\u6b63\u786e", ShadowToast.getTextOfLatestToast());
            }
            // Orders before the accepted attempt, so the new order sits at this index. Marking it
            // paid lets the page report OK.
            int orders = host.server.orderIds().size();
            enterCard(type, len[0], len[1], r + 1);
            until(type + " " + len[0] + "/" + len[1] + " charged", () -> host.server.orderIds().size() > orders, GameHost.WAIT);
            host.server.markPaid(host.server.orderIds().get(orders));
            result(r + 1, ActionResult.ACTION_OK, 0);
        }

        // Opened without CardInfo. Only the ignored back press and the negative button are
        // exercised.
        open(ViewPayForCard.class, x -> { });
        until("card dialog", () -> cardDialog() != null, GameHost.WAIT);
        GameHost.pressBack(host.top()); // the page handles no key
        host.run(300, GameHost.WAIT);
        // The count is unchanged, so back reported nothing.
        assertEquals(rules.length, results.size());
        cardDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button reports cancel with -18004.
        result(rules.length + 1, ActionResult.ACTION_CANCEL, -18004);
    }

    /** Online: market, order, wallet order page, left: cancelled. Offline, the same order paid: bought, no payment page. Any other fromPage: online. */
    @Test
    public void payWaitPageOrdersAndAnswersCancelledOrAlreadyBought() throws Exception {
        MiBuyInfoOnline online = new MiBuyInfoOnline();
        online.setCpOrderId("cp-w1");
        online.setMili(6);
        open(ViewPubPayWaitPage.class, x -> {
            x.putString("fromPage", "online");
            x.putParcelable("BuyInfo", online);
        });
        // loading records whether the wait page ever showed an EmptyLoadingView. orderId keeps the
        // order id the order page was started with.
        boolean[] loading = {false};
        String[] orderId = {null};
        GameHost.User leave = top -> {
            loading[0] |= top instanceof ViewPubPayWaitPage
                    && !all(top.getWindow().getDecorView(), EmptyLoadingView.class).isEmpty();
            View pay = top.findViewById(R.id.action_pay);
            // Leaves the order page only once its pay button is shown, and only the first time,
            // keeping the id from its intent.
            if (top instanceof ViewOrderActivity && orderId[0] == null && pay != null && pay.isShown()) {
                orderId[0] = top.getIntent().getStringExtra("order_id");
                GameHost.pressBack(top);
            }
        };
        until("cancelled", () -> !results.isEmpty(), leave);
        assertTrue(loading[0]);
        result(1, ActionResult.ACTION_CANCEL, -18004);
        // Exactly one order exists, it is the one the page received, and it is left unpaid.
        assertEquals(List.of(orderId[0]), host.server.orderIds());
        assertEquals("WAIT_BUYER_PAY", host.server.orderStatus(orderId[0]));

        // Paying it now means the offline request with the same cp order id finds it already paid.
        host.server.markPaid(orderId[0]);
        MiBuyInfoOffline offline = new MiBuyInfoOffline();
        offline.setCpOrderId("cp-w1");
        offline.setProductCode("gem-pack");
        offline.setCount(1);
        open(ViewPubPayWaitPage.class, x -> {
            x.putString("fromPage", "offline");
            x.putParcelable("BuyInfo", offline);
        });
        // The User fails the test if the order page ever comes up, because a paid order has to be
        // answered without it.
        until("bought", () -> results.size() == 2, top -> assertFalse(top instanceof ViewOrderActivity));
        // An already-bought order reports OK with -18005.
        result(2, ActionResult.ACTION_OK, -18005);

        // any fromPage but "offline" is an online order
        online.setCpOrderId("cp-w2");
        // Cleared so leave records the new order's id.
        orderId[0] = null;
        open(ViewPubPayWaitPage.class, x -> {
            x.putString("fromPage", "miApp");
            x.putParcelable("BuyInfo", online);
        });
        until("cancelled again", () -> results.size() == 3, leave);
        result(3, ActionResult.ACTION_CANCEL, -18004);
        // orderId now holds the order made for the miApp request, and it stays unpaid.
        assertEquals("WAIT_BUYER_PAY", host.server.orderStatus(orderId[0]));
    }
}
