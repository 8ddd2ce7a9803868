/*
 * Polls a gift card payment with GiftcardPayTask as the check task, sending the gift card flags
 * and the host tradeId along with the inherited processId and mibi. startPolling sets the flags,
 * then setMibi submits. When polling reports TRADE_SUCCESS, the server resultCode picks between
 * continuing with startAlipayRecharge and a single failure report.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

final class GiftcardTradeTask extends PayPollTask {
    protected boolean useGiftcard;
    protected boolean usePartnerGiftcard;
    /**
     * Same object as the inherited host; kept here to reach tradeId, startAlipayRecharge and
     * notifyRechargeResult.
     */
    final BaseRechargeFragment host2;

    public GiftcardTradeTask(BaseRechargeFragment host, Context context, com.xiaomi.payment.data.AccountSession payInf, com.xiaomi.payment.task.TaskScheduler checkPayReq) {
        super(host, context, checkPayReq, new com.xiaomi.payment.task.GiftcardPayTask(context, payInf));
        this.host2 = host;
    }

    @Override
    protected final com.xiaomi.payment.data.ParamMap getParams()
    {
        com.xiaomi.payment.data.ParamMap params = super.getParams();
        params.put("useGiftcard", Boolean.valueOf(this.useGiftcard));
        params.put("usePartnerGiftcard", Boolean.valueOf(this.usePartnerGiftcard));
        params.put("tradeId", this.host2.tradeId);
        return params;
    }

    /**
     * The flags must be set before setMibi, because setMibi calls submit().
     */
    public final void startPolling(long mibi, boolean useGiftcard, boolean usePartnerGiftcard)
    {
        this.useGiftcard = useGiftcard;
        this.usePartnerGiftcard = usePartnerGiftcard;
        setMibi(mibi);
    }

    @Override
    protected final void onTradeSuccess(com.xiaomi.payment.task.CheckPayResult checkResult)
    {
        // The cast requires the check task to return a GiftcardTradeResult; any other type throws
        // ClassCastException.
        com.xiaomi.payment.task.GiftcardTradeResult tradeResult = (com.xiaomi.payment.task.GiftcardTradeResult)checkResult;
        // Only 200 continues. Each listed code maps to a failure type and message, e.g. 1993 gives
        // notifyRechargeResult(9, error_frozen_summary). Both 1985 and unlisted codes use type 1,
        // but with different messages.
        if (tradeResult.resultCode == 200)
            this.host2.startAlipayRecharge();
        else if (tradeResult.resultCode == 1985)
            this.host2.notifyRechargeResult(1, this.host2.getString(R.string.error_expired_summary));
        else if (tradeResult.resultCode == 2001)
            this.host2.notifyRechargeResult(4, this.host2.getString(R.string.error_mili_summary));
        else if (tradeResult.resultCode == 1986)
            this.host2.notifyRechargeResult(7, this.host2.getString(R.string.error_has_bought_summary));
        else if (tradeResult.resultCode == 1990)
            this.host2.notifyRechargeResult(8, this.host2.getString(R.string.error_user_id_mismatch_summary));
        else if (tradeResult.resultCode == 1991)
            this.host2.notifyRechargeResult(13, this.host2.getString(R.string.error_illegal_order_summary));
        else if (tradeResult.resultCode == 1993)
            this.host2.notifyRechargeResult(9, this.host2.getString(R.string.error_frozen_summary));
        else {
            this.host2.notifyRechargeResult(1, this.host2.getString(R.string.error_common_summary));
        }
    }
}
