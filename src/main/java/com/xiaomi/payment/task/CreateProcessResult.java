/*
 * Result of CreateProcessTask, holding only the opened process id.
 */
package com.xiaomi.payment.task;

public class CreateProcessResult extends ServerResult {
	/**
	 * Id of the payment process the server opened; the later wallet requests send it back.
	 */
	public String processId;
}
