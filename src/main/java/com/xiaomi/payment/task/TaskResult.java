/*
 * Base result object a task fills in; error holds the PaymentException the task caught, and
 * ErrorCallback treats null as success.
 */
package com.xiaomi.payment.task;

import com.xiaomi.payment.exception.PaymentException;

public class TaskResult {

	public PaymentException error;

	public TaskResult() {
		super();
	}
}
