/*
 * Answer type holding whether a withholding charge succeeded and the pay tool's failure code.
 */
package com.xiaomi.payment.task;

public class WithholdingResult extends ServerResult {
	public boolean success;
	/**
	 * The pay tool's failure code (e.g. BUYER_BALANCE_NOT_ENOUGH), or null when none was sent.
	 */
	public String errorCode;
}
