/*
 * CheckPayResult subtype that adds GiftcardPayTask's resultCode to the trade status fields the
 * base parsing fills.
 */
package com.xiaomi.payment.task;

public class GiftcardTradeResult extends CheckPayResult {
	/**
	 * Outcome of paying the trade once the charge arrived: 200 paid, otherwise the server's error
	 * code (1985, 1986, 1990, 1991, 1993, 2001, ...). 0 when the server sent none.
	 */
	public int resultCode;
}
