/*
 * Drives an Alipay QR-code recharge screen inside RechargeActivity, and uses that activity's
 * payment manager as its task scheduler. onResume creates an AlipayQrTask once and starts a charge
 * for chargeFee. startAlipayPay retries the existing task, or creates one if there is none.
 * onCreate and startAlipayPay each queue message 1001 on timeoutHandler with a 60-second delay,
 * and onDestroy removes every pending 1001. refreshPayStatus schedules the inherited queryRunnable
 * 10 seconds later and counts the attempt in state.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.task.PaytoolTask;

public class AlipayFragment extends BaseRechargeFragment {

    boolean paySucceeded;
    private AlipayQrTask alipayTask;
    private TextView authContentView;
    /**
     * Receives the delayed 1001 messages that onCreate and startAlipayPay queue.
     */
    Handler timeoutHandler = new PaymentStepHandler(this);

    static boolean markPaySucceeded(AlipayFragment fragment, boolean succeeded) {
        fragment.paySucceeded = true;
        return true;
    }

    /**
     * Casts the host activity to RechargeActivity, so calling this from any other activity throws
     * ClassCastException. Every call, whether it creates the task or retries it, queues another
     * 60-second 1001 message.
     */
    public final void startAlipayPay() {
        if (alipayTask == null) {
            this.alipayTask = new AlipayQrTask(this, getActivity(), paymentInfo,
                    ((RechargeActivity) getActivity()).getPaymentManager(), PaytoolTask.Paytool.ALIPAY);
            alipayTask.startCharge(chargeFee, false);
        } else {
            alipayTask.retry(true);
        }
        timeoutHandler.sendEmptyMessageDelayed(1001, 60000);
    }

    @Override
    public final TaskScheduler getTaskScheduler() {
        if (getActivity() instanceof RechargeActivity) {
            return ((RechargeActivity) getActivity()).getPaymentManager();
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the inherited handler is null. Otherwise each call adds one pending query
     * and increments state once.
     */
    public final void refreshPayStatus() {
        if (handler != null) {
            handler.postDelayed(queryRunnable, 10000);
            state++;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeoutHandler.sendEmptyMessageDelayed(1001, 60000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.alipay_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeoutHandler.removeMessages(1001);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check stops a second resume from starting another charge on top of the existing
        // task.
        if (this.alipayTask == null) {
            this.alipayTask = new AlipayQrTask(this, getActivity(), paymentInfo,
                    ((RechargeActivity) getActivity()).getPaymentManager(), PaytoolTask.Paytool.ALIPAY);
            this.alipayTask.startCharge(chargeFee, false);
        }
        // chargeFee is divided by 100 for display, so 1234 is shown as 12.34. authContentView is
        // assigned in onViewCreated, which the fragment lifecycle runs before onResume.
        this.authContentView.setText(Html
                .fromHtml(getString(R.string.order_payment_scancode, chargeFee / 100.0f)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.qrCodeView = (ImageView) view.findViewById(R.id.img_code);
        authContentView = (TextView) view.findViewById(R.id.alipay_auth_content);
    }

}
