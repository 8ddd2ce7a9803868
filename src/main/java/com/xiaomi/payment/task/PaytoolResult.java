/*
 * Answer type of PaytoolTask, holding the QR text read from the answer.
 */
package com.xiaomi.payment.task;

public class PaytoolResult extends ServerResult {
	/**
	 * Text to show as a QR code for the pay tool's app. Empty when the server sent none.
	 */
	public String qrContent;
}
