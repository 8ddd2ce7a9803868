/*
 * Base fragment for recharge screens. onCreate copies the launch arguments into fields,
 * onViewCreated binds the progress bar, and subclasses supply the TaskScheduler. startQuery, also
 * reachable through queryRunnable, polls the gift-card trade with a GiftcardTradeTask built on
 * first use. The Alipay methods hand polling to a BasePayActivity host. Outcomes reach the host
 * either as reportPayError calls on a RechargeActivity, or, in the static helpers, as result code
 * 1 with a localized pay_err_desc followed by finish.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.data.AccountSession;

public abstract class BaseRechargeFragment extends Fragment {
    protected Bundle arguments;
    protected long chargeFee;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the fragment.
     */
    protected Handler handler = new Handler();
    protected MiAppEntry appEntry;
    /**
     * Calls startQuery when run, for example after being posted to handler.
     */
    protected Runnable queryRunnable = new RechargeQueryRunnable(this);
    private GiftcardTradeTask payTask;
    /**
     * Stays null when the arguments carry no uuid; in that case it is passed as null into
     * GiftcardTradeTask.
     */
    protected AccountSession paymentInfo;
    protected ImageView qrCodeView;
    protected ProgressBar progressBar;
    protected String processId;
    protected long price;
    protected int state = 0;
    protected String title;
    protected String tradeId;
    protected boolean useGiftcard;
    protected boolean usePartnerGiftcard;
    protected String marketType;

    /**
     * Does nothing once the fragment is detached. getResources is only reached while an activity
     * is present.
     */
    static void finishWithCheckFailure(BaseRechargeFragment fragment) {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("pay_err_desc", fragment.getResources().getString(R.string.pay_tip_checkpayresult_fail));
            fragment.getActivity().setResult(1, intent);
            fragment.getActivity().finish();
        }
    }

    static void finishWithCheckTimeout(BaseRechargeFragment fragment) {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("pay_err_desc", fragment.getResources().getString(R.string.pay_tip_checkpayresult_timeout));
            fragment.getActivity().setResult(1, intent);
            fragment.getActivity().finish();
        }
    }

    public abstract TaskScheduler getTaskScheduler();

    public final void notifyRechargeResult(int errorCode, String message) {
        Activity activity = getActivity();
        if (activity instanceof RechargeActivity) {
            ((RechargeActivity) activity).reportPayError("BaseRechargeFragment", errorCode, message);
        }
    }

    /**
     * Unlike notifyRechargeResult, this always reports code 1 and passes through only the message.
     */
    public final void notifyRechargeFailure(int errorCode, String message) {
        Activity activity = getActivity();
        if (activity instanceof RechargeActivity) {
            ((RechargeActivity) activity).reportPayError("BaseRechargeFragment", 1, message);
        }
    }

    protected final void startQuery() {
        // A null scheduler means no query is made, so a subclass that returns null turns off
        // polling.
        if (getTaskScheduler() != null) {
            // The GiftcardTradeTask is built once and reused, so later queries keep the first
            // scheduler.
            if (this.payTask == null) {
                this.payTask = new GiftcardTradeTask(this, getActivity(), this.paymentInfo, getTaskScheduler());
            }
            // The fee and gift-card flags are read at call time, so values changed after onCreate
            // are used on the next poll.
            this.payTask.startPolling(this.chargeFee, this.useGiftcard, this.usePartnerGiftcard);
        }
    }

    protected final void startAlipayPayment() {
        Activity activity = getActivity();
        if (activity instanceof BasePayActivity) {
            ((BasePayActivity) activity).startPolling(30, WhoPaySuccess.ALIPAY_CHARGE);
        }
    }

    /**
     * Makes the same call as startAlipayPayment (30 with ALIPAY_CHARGE), and is ignored outside a
     * BasePayActivity.
     */
    protected final void startAlipayRecharge() {
        Activity activity = getActivity();
        if (activity instanceof BasePayActivity) {
            ((BasePayActivity) activity).startPolling(30, WhoPaySuccess.ALIPAY_CHARGE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.arguments = getArguments();
        if (this.arguments != null) {
            String uuid = this.arguments.getString("uuid");
            if (!TextUtils.isEmpty(uuid)) {
                this.paymentInfo = AccountSession.getById(uuid);
            }
            // Missing keys leave these defaults: chargeFee 0, price 0, and both gift-card flags
            // true.
            this.chargeFee = this.arguments.getLong("chargeFee", 0L);
            this.processId = this.arguments.getString("processId");
            this.tradeId = this.arguments.getString("tradeId");
            this.marketType = this.arguments.getString("marketType");
            this.title = this.arguments.getString("title");
            this.price = this.arguments.getLong("price");
            this.useGiftcard = this.arguments.getBoolean("useGiftcard", true);
            this.usePartnerGiftcard = this.arguments.getBoolean("usePartnerGiftcard", true);
            this.appEntry = (MiAppEntry) this.arguments.getParcelable("app");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null if the layout has no R.id.progress view. AlipayQrTask.onBeforeSubmit dereferences
        // this field without a check.
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
    }
}
