/*
 * Fields that a CheckPayTask fills from a trade-status answer.
 */
package com.xiaomi.payment.task;

public class CheckPayResult extends ServerResult {
	/**
	 * WAIT_BUYER_PAY, TRADE_SUCCESS, TRADE_CLOSED or TRADE_FAIL.
	 */
	public String tradeStatus;
	/**
	 * Zero when the answer has no amount.
	 */
	public long amount;
	public String errorMessage;
}
