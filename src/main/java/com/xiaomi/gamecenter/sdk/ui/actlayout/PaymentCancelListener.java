/*
 * Sends empty message 80000 to the payment page's handler on any dialog button, so the cancel
 * itself is handled on that handler's thread.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * 支付取消的事件处理代码
 */
final class PaymentCancelListener implements DialogInterface.OnClickListener
{
	/** 对应的支付页面 */
	final ViewPubPaymentPage page;

	/**
	 * 初始化PaymentCancelListener
	 * 
	 * @param p
	 *            对应的支付页面
	 */
	PaymentCancelListener(ViewPubPaymentPage p)
	{
		page = p;

	}

	/**
	 * 取消支付的事件处理
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichDialog)
	{
		// 发送消息
		page.handler.sendEmptyMessage(80000);
	}
}
