/*
 * Requests a QR payment for an AlipayFragment and shows the result. startCharge stores the fee and
 * submits. Before sending, onBeforeSubmit shows the progress bar, and getParams builds the request
 * from the fragment's fields. On success, qrContent is encoded into a bitmap for qrCodeView, and
 * the fragment's timeoutHandler is sent what 1002. An empty qrContent, or a server error, is
 * reported through reportPayError when the host is a RechargeActivity.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.e.QrCodeEncoder;
import com.xiaomi.payment.task.ServerResponseTask;
import com.xiaomi.payment.task.ServerResult;
import com.xiaomi.payment.task.TaskResult;
import com.xiaomi.payment.task.TaskScheduler;
import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.data.ParamMap;
import com.xiaomi.payment.task.PaytoolResult;
import com.xiaomi.payment.task.PaytoolTask;
import com.xiaomi.payment.task.PaytoolTask.Paytool;

public final class AlipayQrTask extends ServerResponseTask {
    /**
     * Only startCharge sets this, so it stays 0 until that method runs.
     */
    private long chargeFee;
    final AlipayFragment fragment;
    private boolean isApk;

    public AlipayQrTask(AlipayFragment fragment, Context context, AccountSession session, TaskScheduler scheduler, Paytool tool) {
        super(context, scheduler, new PaytoolTask(context, session, tool));
        this.fragment = fragment;
    }

    @Override
    protected final ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("processId", this.fragment.processId);
        params.put("chargeFee", Long.valueOf(this.chargeFee));
        params.put("isApk", Boolean.valueOf(this.isApk));
        params.put("tradeId", this.fragment.tradeId);
        params.put("marketType", this.fragment.marketType);
        // The host is cast to RechargeActivity without a check, so this task must only run while
        // it is attached to a RechargeActivity. The callbacks below use instanceof instead.
        params.put("userId", ((RechargeActivity) this.fragment.getActivity()).getPayUserId());
        return params;
    }

    /**
     * The fee is stored before submit() because getParams reads the field, not the argument.
     */
    public final void startCharge(long chargeFee, boolean isApk) {
        this.chargeFee = chargeFee;
        this.isApk = false;
        submit();
    }

    @Override
    protected final void onSuccessResult(ServerResult result) {
        PaytoolResult paytoolResult = (PaytoolResult) result;
        if (this.fragment.progressBar != null) {
            // The progress bar is hidden on success and on every error callback.
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(paytoolResult.qrContent)) {
            // The bitmap's side length is the qr_code_size dimension in pixels. If qrCodeView is
            // not bound, the bitmap is built and then discarded.
            Bitmap bitmap = QrCodeEncoder.encodeQrCode(paytoolResult.qrContent, this.fragment.getResources().getDimensionPixelOffset(R.dimen.qr_code_size));
            if (this.fragment.qrCodeView != null) {
                this.fragment.qrCodeView.setImageBitmap(bitmap);
            }
            // The return keeps a successful QR result from also being reported as error 1504.
            this.fragment.timeoutHandler.sendEmptyMessage(1002);
            return;
        }
        // Reached only when qrContent is null or empty. Without a RechargeActivity host, this
        // failure is not reported.
        Activity activity = this.fragment.getActivity();
        if (activity instanceof RechargeActivity) {
            ((RechargeActivity) activity).reportPayError("alipayFragment", 1504, "");
        }
    }

    @Override
    protected final boolean canHandle() {
        // Returns true unconditionally, unlike BasePayTask, which resets state and defers to the
        // base class.
        return true;
    }

    @Override
    protected final void showMessage(String message, int errorCode, TaskResult result) {
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        Activity activity = this.fragment.getActivity();
        if (activity instanceof RechargeActivity) {
            ((RechargeActivity) activity).reportPayError("alipayFragment", errorCode, message);
        }
    }

    @Override
    protected final void showDialogError(String errorMessage, ServerResult errorResult) {
        // Only hides the progress bar; nothing is reported to the activity for this kind of error.
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onBeforeSubmit() {
        // progressBar must already be set in onViewCreated before submit.
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
