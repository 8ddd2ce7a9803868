/*
 * Hosts the Alipay payment flow in one container and swaps fragments through fragmentSwitcher: an
 * authorization check first, then either the QR authorization screen or the payment form, then a
 * success or failure screen. onCreate reads the order details from the intent and sends
 * QueryAuthStateRequest. OrderQueryCallback and OrderStatusCallback choose the next fragment, and
 * AuthPollCallback calls onPayResult once polling returns code 0. Fragments reach back through
 * getPayerInfo and getPayHelper and register themselves so that back presses reach them first.
 */
package com.xiaomi.gamecenter.sdk.ui.alipay;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.d.StringCache;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.http.QueryAuthStateRequest;
import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.BackHandleInterface;
import com.xiaomi.gamecenter.sdk.ui.BackHandledFragment;
import com.xiaomi.gamecenter.sdk.ui.actlayout.BasePayActivity;
import com.xiaomi.gamecenter.sdk.ui.actlayout.WhoPaySuccess;
import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.task.TaskManager;
import com.xiaomi.payment.task.TaskScheduler;

public class AlipayPaymentActivity extends BasePayActivity implements
        PayResultListener, BackHandleInterface {
    
    /**
     * Built from the current Account in onCreate; if no Account is found the activity finishes and
     * this stays null.
     */
    private AccountSession payerInfo;
    /**
     * Looked up from StringCache by chargeOrderId and used only to tag stats reports.
     */
    String              paySessionId;
    String              processId2;
    String              tradeId;
    String              chargeOrderId;
    long                chargeFee;
    String              title;
    /**
     * Given to the payment task through getPayHelper and released in onDestroy.
     */
    private TaskManager payHelper = new TaskManager();
    /**
     * Last fragment passed to registerFragment; it gets the first chance to consume a back press.
     */
    private BackHandledFragment currentFragment;
    
    public AlipayPaymentActivity() {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 100 is the give-up dialog started by PaymentCancelListener. RESULT_OK means
        // the user confirmed giving up, so the payment screen closes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The give-up is logged with code 9, the same code PaymentCancelListener logs when it
            // opens the dialog.
            RequestParams requestparams = RequestParams.create("pay", appInfo,
                    getOrderCreateTime(), paySessionId, 9);
            StatsReporter.getInstance().report(requestparams);
            finish();
        }
    }
    
    @Override
    public void onBackPressed() {
        // The default behaviour runs when no fragment is registered or the fragment returns false;
        // AlipayPaymentFragment returns true once payment is confirmed, so back is consumed from
        // then on.
        if (currentFragment == null || !currentFragment.handleBack()) super
                .onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.alipay_activity);
        Intent intent = getIntent();
        processId2 = intent.getStringExtra("processId");
        tradeId = intent.getStringExtra("tradeId");
        title = intent.getStringExtra("title");
        // A missing chargeFee defaults to 0.
        chargeFee = intent.getLongExtra("chargeFee", 0L);
        chargeOrderId = intent.getStringExtra("chargeOrderId");
        // The payment page's session id is not passed in the intent; it is looked up by the charge
        // order id (the game's order id), under which the payment page stored it.
        paySessionId = StringCache.getInstance().get(chargeOrderId);
        Account account = miui.a.a.a(this);
        // Without an account there is no payer, so the activity closes before any request is sent.
        if (account == null) {
            finish();
        } else {
            payerInfo = AccountSession.create(account);
            // The local session signature is sent as the user id in the authorization query.
            String userId = LocalSession.load().getSignature();
            QueryAuthStateRequest queryauthstaterequest = new QueryAuthStateRequest(
                    userId, false, this);
            // testMode is false for both the request and the callback, so the SignRequest that may
            // follow also uses false.
            queryauthstaterequest.setListener(new OrderQueryCallback(this, userId,
                    false));
            queryauthstaterequest.execute();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payHelper != null) payHelper.releaseAll();
    }
    
    @Override
    public final void onPayResult(String targetId) {
        // The QR screen is removed by the same tag it was shown under before the payment form goes
        // into the same container.
        fragmentSwitcher.removeFragment(AlipayAuthFragment.AUTH_TAG);
        Bundle bundle = new Bundle();
        // These are the same eight keys OrderQueryCallback builds, so AlipayPaymentFragment gets
        // the same arguments whichever path reaches it.
        bundle.putString("targetId", targetId);
        bundle.putString("title", title);
        bundle.putString("processId", processId2);
        bundle.putLong("chargeFee", chargeFee);
        bundle.putString("tradeId", tradeId);
        bundle.putParcelable("app", appInfo);
        bundle.putString("chargeOrderId", chargeOrderId);
        bundle
                .putString("userId",
                        LocalSession.load().getSignature());
        fragmentSwitcher.showFragment(AlipayPaymentFragment.class,
                R.id.wrapper, "AlipayPaymentFragment", true, bundle);
        // Logged with code 7 after the payment form is shown.
        RequestParams requestparams = RequestParams.create("pay", appInfo,
                getOrderCreateTime(), paySessionId, 7);
        StatsReporter.getInstance().report(requestparams);
    }
    
    @Override
    public final void onPaySuccess(WhoPaySuccess whopaysuccess) {
    }
    
    @Override
    public final void registerFragment(BackHandledFragment backhandledfragment) {
        currentFragment = backhandledfragment;
    }
    
    /**
     * The payment form is removed first so only the result screen occupies the container.
     */
    public final void showSuccessFragment(Bundle bundle) {
        fragmentSwitcher.removeFragment("AlipayPaymentFragment");
        fragmentSwitcher.showFragment(AlipayResultFragment.class,
                R.id.wrapper, "AlipaySuccessFragment", true, bundle);
    }
    
    public final AccountSession getPayerInfo() {
        return payerInfo;
    }
    
    public final TaskScheduler getPayHelper() {
        return payHelper;
    }
    
    /**
     * The failure fragment reads errcode, errDesc and errSubDesc from this bundle.
     */
    public final void showFailureFragment(Bundle bundle) {
        fragmentSwitcher.removeFragment("AlipayPaymentFragment");
        fragmentSwitcher.showFragment(AlipayFailureFragment.class,
                R.id.wrapper, "AlipayFailureFragment", true, bundle);
    }
}
