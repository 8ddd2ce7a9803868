/*
 * Base for pay screens: onCreate reads the order id, app entry, payment order and creation time
 * from the intent and builds the FragmentSwitcher that subclasses use to show pages. startPolling
 * starts a PayStatusPollThread and, except for MIBI_CHAGRE, sets payPending, which together with
 * keyLocked makes onKeyDown swallow every key. Pay success reaches subclasses through
 * dispatchPayResult, which calls their onPaySuccess.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public abstract class BasePayActivity extends Activity {

    protected long orderCreateTime;

    protected FullAuthTask payController;

    /**
     * Filled in by subclasses; RechargeActivity reads it from the "processId" extra.
     */
    protected String processId;

    public String getPaymentOrder() {
        return paymentOrder;
    }

    protected String paymentOrder;

    /** APP信息 */
    protected MiAppEntry app;

    /** 订单号 */
    String orderId;

    public FragmentSwitcher fragmentSwitcher;

    public MiAppEntry appInfo;

    protected boolean active = true;

    protected String extraInfo;
    
    protected long extraTime;

    protected String extraText;


    /** Handler */
    protected Handler uiHandler = new PayResultHandler(this);

    /** 支付状态 */
    protected PayStatus payStatus = PayStatus.CREATE_ORDER;

    /** 结束 */
    protected boolean finished = false;

    /** 等待支付结果时, button pressing will have no effect */
    protected boolean keyLocked = false;

    /** true while waiting for the polled pay result */
    protected boolean payPending = false;

    protected static void resetState() {
    }

    public final void startPolling(final int secondsToWait, final WhoPaySuccess paySuccess) {
        if (paySuccess != WhoPaySuccess.MIBI_CHAGRE) {
            /** 非米币充值情况下 */
            payPending = true;
        }
        // paySuccess 确认支付方式
        new PayStatusPollThread(this, secondsToWait, paySuccess).start();
    }
    
    /**
     * If the intent had no order_create_time the field stays 0, so this returns the current
     * wall-clock time in milliseconds rather than an elapsed span.
     */
    public long getOrderCreateTime() {
        // elapsed since the order was created, as the stats time (ViewOrderActivity likewise)
        return System.currentTimeMillis() - orderCreateTime;
    }

    /**
     * Callback after pay success
     * 
     * @param paySuccess 支付成功的方式
     */
    public abstract void onPaySuccess(WhoPaySuccess paySuccess);

    /**
     * Dispatch to subclass onPaySuccess
     * 
     * @param paySuccess
     */
    public final void dispatchPayResult(WhoPaySuccess paySuccess) {
        this.onPaySuccess(paySuccess);
    }

    @Override
    public void finish() {
        super.finish();
        finished = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            app = (MiAppEntry) intent.getParcelableExtra("app");
            paymentOrder = intent.getStringExtra("payment_order");
            // app and appInfo are both read from the same "app" extra.
            appInfo = (MiAppEntry) intent.getParcelableExtra("app");
            orderCreateTime = intent.getLongExtra("order_create_time", 0);
        }

        /** create Fragment Manager */
        fragmentSwitcher = new FragmentSwitcher(getFragmentManager(), this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Every key, back included, is consumed and ignored while either flag is set; subclasses
        // that override onKeyDown repeat this check.
        if (keyLocked || payPending) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /** 支付状态 */
    public enum PayStatus {
        /**
         * The payStatus field starts at CREATE_ORDER.
         */
        CREATE_ORDER, PAY
    }

}
